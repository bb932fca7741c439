/*
 * Starts the stubs/shield process with a piped stdin, waits for /dev/ttyACM0, runs the sketch, and
 * then checks its button grid before and after lines are written to that process.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import processing.core.PApplet;

/**
 * Name order runs buildsTheGridAtStart first, so it sees the grid before showsTheShield writes
 * input into the shared static sketch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Visual64ButtonShieldTesterTest {
	static Visual64ButtonShieldTester sketch = new Visual64ButtonShieldTester();
	static OutputStream shield;

	static void waitFrames(int frames) throws Exception {
		int end = sketch.frameCount + frames;
		// Polls every 100 ms, giving up after 600 tries (60 s), then fails if the frame count is
		// still short of the target.
		for (int i = 0; i < 600 && sketch.frameCount < end; i++) Thread.sleep(100);
		assertTrue("sketch draws", sketch.frameCount >= end);
	}

	@BeforeClass
	public static void start() throws Exception {
		shield = new ProcessBuilder("stubs/shield").inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start().getOutputStream();
		// Waits at most 10 s for the device file; the sketch starts even if it never appears.
		for (int i = 0; i < 100 && !new File("/dev/ttyACM0").exists(); i++) Thread.sleep(100);
		PApplet.runSketch(new String[] { "Visual64ButtonShieldTester" }, sketch);
		waitFrames(3);
	}

	@Test
	public void buildsTheGridAtStart() {
		for (int i = 1; i < 65; i++) assertFalse(sketch.dotmatrix[i].pressed);
		assertEquals(195, sketch.dotmatrix[19].bxpos);
		assertEquals(195, sketch.dotmatrix[19].bypos);
		assertEquals(520, sketch.dotmatrix[64].bxpos);
		assertEquals(520, sketch.dotmatrix[64].bypos);
	}

	@Test
	public void showsTheShield() throws Exception {
		shield.write("19\n8\n-8\n".getBytes());
		shield.flush();
		waitFrames(5);
		assertTrue(sketch.dotmatrix[19].pressed);
		assertEquals(50, sketch.dotmatrix[19].tallness);
		assertFalse(sketch.dotmatrix[8].pressed);
		assertEquals(100, sketch.dotmatrix[8].tallness);
	}
}
