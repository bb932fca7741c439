/*
 * Shows an 8x8 grid of 3D boxes that mirrors 64 buttons reported over the first serial port at
 * 115200 baud. setup builds the grid, and then draw redraws every box each frame and reads up to
 * two status bytes. TestPress turns each byte into a press or release on the matching box.
 */
import processing.core.PApplet;
import processing.serial.Serial;

public class Visual64ButtonShieldTester extends PApplet {
	
	Serial port;   

	/**
	 * Only slots 1 to 64 are filled, matching the button numbers received over serial; slot 0
	 * stays empty.
	 */
	dotmat[] dotmatrix = new dotmat[65];

	//dot display stuff
	int DOTSIZE = 55;
	int DOTSPACE = 5;
	int bkgcolor = 0xff99ccff;
	int DotOnColor = 0xff00ff00; //green
	int DotOFFColor = 202; //gray
	
	

	public void settings()
	{
		size(600,600,OPENGL);
	}

	public void setup()
	{
		lights();
		background(bkgcolor);

		port = new Serial(this, Serial.list()[0], 115200);



		// Each cell is 65 pixels: a 55-pixel dot plus 5 pixels of spacing on each side.
		int gridosize = (DOTSPACE*2) + DOTSIZE;
		int gridcount = 0;
		for (int gr=1; gr<9; gr++){
			for (int gc=0; gc<8; gc++){
				// Row gr 1-8 and column gc 0-7 give indices 1-64, e.g. gr=8, gc=7 gives 8+56=64,
				// placed at x=65*8, y=65+65*7.
				gridcount = (gr) + (gc*8);
				dotmatrix[gridcount] = new dotmat(DOTSIZE,(gridosize*(gr)),(gridosize + (gridosize*(gc))));
			}
		}
		refreshdisplay();
	} 

	public void draw()
	{
		lights();
		camera(320,700,525,300,390,50,0,1,0);

		refreshdisplay();

		if ( port.available() > 0) {  // If data is available,
			int btcode = port.read();        // read it
			if (btcode > -1){
				TestPress(btcode);
			}

			// A second byte is read in the same frame; the -1 check skips it when only one byte
			// had arrived.
			btcode = port.read();        // read it
			if (btcode > -1){
				TestPress(btcode);
			}
		}

	}
	
	public void TestPress(int btcode){
		// Example: 0x85 (133) presses dot 5, while 0x05 releases it.
		if (btcode > 0x7f){ //if a button is pressed
			btcode -= 128; //strip the press flag to get the button number
			dotmatrix[btcode].pressed = true;
			refreshdisplay();
		}
		else{
			dotmatrix[btcode].pressed = false;  //release this button
			refreshdisplay();
		}
	}

	public void refreshdisplay(){
		//clear the screen
		background(bkgcolor);

		for (int i=1; i<65;i++){
			dotmatrix[i].display();
		}
	}

	class dotmat{
		int bxpos;
		int bypos;
		int tallness;
		int talltrans;
		boolean pressed=false;
		int DotSiz;

		dotmat(int DotSize, int xpos, int ypos)
		{
			bxpos = xpos;
			bypos = ypos;
			DotSiz = DotSize;
		}

		public void display()
		{

			// Pressed dots are drawn green and half as tall, 50 instead of 100.
			if (pressed){ 
				tallness=50;
				talltrans=0;
				fill(DotOnColor);
			}
			else{ 
				fill(DotOFFColor);
				tallness=100;
				talltrans=25;
			}

			stroke(0); 
			strokeWeight(1);
			// Push and pop keep each dot's translation from carrying over to the next dot.
			pushMatrix();
			shininess(1.0f);
			translate(bxpos,bypos,0);
			box(DotSiz,DotSiz,tallness);
			popMatrix();
		}
	}
	
	public static void main(String[] args){PApplet.main(new String[] { "--bgcolor=#c0c0c0", "Visual64ButtonShieldTester" });  }
}
