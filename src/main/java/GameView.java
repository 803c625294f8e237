/*
 * Shows a level's dialog over a radar-style map and a bottom HUD, then hands over to screen 7.
 * onShow allocates a 176x208 off-screen buffer, paints the tiles around the ambulance into it
 * once, and sets the level state to 8. Each onUpdate advances the sound manager and a frame tick;
 * while the state is 8 it also advances the dialog and periodically checks whether the dialog has
 * finished. The draw order is: board (buffer, blinking overlay cells, rings, crosshair), then the
 * HUD, then the dialog, then image 223 just above the HUD, so later layers cover earlier ones.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// •`„¦game view¦„•`
public class GameView implements ScreenListener, Drawable {
	private int screenId;
	private GameEngine game;
	private ImageManager   resources;
	private Level state;
	private int cellWidth, cellHeight;
	private int tick, elapsed;
	private Image buffer;
	/**
	 * These three arrays are indexed together by (tick%20)/2, giving 0..9, so overlay cells show
	 * (12,255,1) for 14 ticks out of every 20 and (0,120,37) for the other 6; for example tick 15
	 * gives 7. (0,120,37) is also the passable-tile colour in renderBackground.
	 */
	private int[] redLevels   = {12, 12, 12, 12, 12, 12, 12, 0, 0, 0};
	private int[] greenLevels = {255, 255, 255, 255, 255, 255, 255, 120, 120, 120};
	private int[] blueLevels  = {1, 1, 1, 1, 1, 1, 1, 37, 37, 37};

	public GameView(int screenId, GameEngine game, Level state) {
		this.screenId = screenId;
		this.game = game;
		this.resources = game.getImageManager(); 
		this.state = state;
		// Each map cell is drawn as a 4x4 pixel square.
		this.cellWidth = 4;
		this.cellHeight = 4;
	}
	public void onShow() {
		// The buffer must exist before renderBackground draws into it, and draw needs it too;
		// onHide drops it, so draw relies on onShow having run.
		buffer = Image.createImage(176, 208);
		tick = 0;
		elapsed = 0;
		renderBackground();
		state.setState(8);
	}
	public void onHide() {
		buffer = null;
	}
	public void onUpdate() {
		game.getSoundManager().update(); // update map
		tick++;
		if(state.getState() == 8) {
			elapsed++;
			state.getDialog().tick();			
			// The check runs only when elapsed is 1, 51, 101 and so on, and the && short-circuits,
			// so showNextMessage() is called at most once every 50 updates; the screen changes
			// only if that call returns false and the dialog is no longer running.
			if(elapsed%50 == 1 
				&& !state.showNextMessage() && !state.getDialog().isRunning()) {
				state.setState(1);
				game.showScreen(7);	
				elapsed = 0;
			}
		}
	}
	public void onKeyReleased(int key) {
	}
	public void onKeyPressed(int key) {     
		switch (key) {
			case Canvas.KEY_NUM5:
				// Key 5 skips the rest of the dialog. It resets the dialog and leaves with the
				// same state and screen as the normal ending.
				state.getDialog().reset();
				state.setState(1);
				game.showScreen(7);	
				elapsed = 0;
			break;
			default:
			break;
		}
	}
	public Drawable getDrawable() {
		return this;
	}
	public void draw(Graphics g) {
		drawBoard(g);
		drawHud(g);
		if(state.getDialog().isRunning()) {
			state.getDialog().paint(g);
		}
		// Centres image 223 horizontally, with its bottom edge one pixel above y=167, where the
		// HUD starts; for example, a 100-pixel-wide image is drawn at x=38.
		g.drawImage(resources.getImage(223), 
			(176 - resources.getImage(223).getWidth())/2, 
			167 - resources.getImage(223).getHeight() - 1, 
			0);
	}
	public void drawBoard(Graphics g) {
		TileMap map = state.getMap();
		// 176/4+1 = 45 columns and 208/4+1 = 53 rows, so partly visible cells at the right and
		// bottom edges are still drawn.
		int width = 176/cellWidth + 1;
		int height = 208/cellHeight + 1; 
		// The position is shifted back half a cell. C and R divide it by 16 to get map cell
		// indexes, and F and G give a 2..5 pixel sub-cell offset; for example posX 100 gives x=98,
		// C=6 and F=(24%4)+2=2.
		int x = state.getAmbulance().getPosX() - cellWidth/2;
		int y = state.getAmbulance().getPosY() - cellHeight/2;
		int C = x / 16;        
		int R = y / 16;      
		int F = x / cellWidth % cellWidth + cellWidth/2; 
		int G = y / cellHeight % cellHeight + cellHeight/2;
		// X and Y are the map coordinates of the top-left screen cell, which puts cell C at screen
		// column width/2 = 22.
		int X = C - width/2;
		int Y = R - height/2;
		// Drawing the buffer 20 pixels up matches the -20 in the overlay cells and rings below, so
		// the whole board sits raised above the HUD.
		g.drawImage(buffer, 0, -20, 0);
		// draw the map
		for(int px=0; px<width; px++) {
			for(int py=0; py<height; py++) {
				// The bounds test keeps getOverlay inside the map; only cells whose overlay value
				// is 1 blink.
				if(px+X > 0 && px+X < map.getWidth() && py+Y > 0 && py+Y < map.getHeight()
					&& map.getOverlay(px+X, py+Y) == 1) {
					int repeat = (tick%20)/2;
					g.setColor(redLevels[repeat], greenLevels[repeat], blueLevels[repeat]);
					g.fillRect(px*cellWidth-F, py*cellHeight-G-20, cellWidth, cellHeight);									
				}
			}
		}
		
		// draw the range rings
		int size = 208; 
		// With the -20 shift, all three rings share the centre ((176-208)/2+104,
		// (208-208)/2-20+104) = (88, 84).
		int size2 = 138;
		int size3 = 69; 
		g.setColor(0, 64, 8);
		g.drawArc((176-size)/2, (208-size)/2-20, size, size, 0, 360);           
		g.drawArc((176-size2)/2, (208-size2)/2-20, size2, size2, 0, 360); 
		g.drawArc((176-size3)/2, (208-size3)/2-20, size3, size3, 0, 360);   
		
		// draw range lines
		g.drawLine(88, 104, 88, 188);  
	    g.drawLine(105, 84, 176, 84);  
		g.drawLine(88, -20, 88, 63);     
		g.drawLine(0, 84, 70, 84); 			
	
	}
	/**
	 * A snapshot taken once in onShow, so it does not follow later movement. Passable cells get
	 * (0,120,37) and other cells the background colour, except one cell, at (getExitRow(),
	 * getExitCol()-1), which is painted white. No -20 offset is applied here because draw applies
	 * it when blitting the buffer.
	 */
	public void renderBackground() {
		Graphics g = buffer.getGraphics();
		g.setColor(0, 100, 31);
		g.fillRect(0,0,176,208);
		TileMap map = state.getMap();
		int width = 176/cellWidth + 1;
		int height = 208/cellHeight + 1; 
		int x = state.getAmbulance().getPosX() - cellWidth/2;
		int y = state.getAmbulance().getPosY() - cellHeight/2;
		int C = x / 16;        
		int R = y / 16;      
		int F = x / cellWidth % cellWidth + cellWidth/2; 
		int G = y / cellHeight % cellHeight + cellHeight/2;
		int X = C - width/2;
		int Y = R - height/2;

		for(int px=0; px<width; px++) {
			for(int py=0; py<height; py++) {
				if(px+X > 0 && px+X < map.getWidth() && py+Y > 0 && py+Y < map.getHeight()) {
					if(map.isPassable(px+X, py+Y)) {
						g.setColor(0, 120, 37);
						g.fillRect(px*cellWidth-F, py*cellHeight-G, cellWidth, cellHeight);
					} else {
						if(px+X == map.getExitRow() && py+Y == map.getExitCol()-1) {
							g.setColor(255, 255, 255);
						} else {
							g.setColor(0, 100, 31);
						}
						g.fillRect(px*cellWidth-F, py*cellHeight-G, cellWidth, cellHeight);
					}
				}			
			}
		}
	}	
	private void drawHud(Graphics g) {
		drawPanel(g);
		drawStatusBar(g);
		drawSideBar(g);
	}			
	private void drawPanel(Graphics g) {
		int x = 128;           
		int y = 167;
		g.setColor(99, 207, 255);
		// Each panel edge is a light outer fill with a darker fill one pixel inside it; the same
		// layering is used by the status bar and the side bar.
		g.fillRect(x, y, 48, 41);
		g.setColor(68, 138, 206);
		g.fillRect(x+1, y+1, 46, 39);
		// cut corners
		g.setColor(99, 207, 255);
		// Light and grey pixels on the right edge, top and bottom, cut the panel's corners.
		g.fillRect(x+44, y+1, 1, 2);
		g.fillRect(x+44, y+38, 1, 2);
		g.fillRect(x+44, y+3, 3, 1); 
		g.fillRect(x+44, y+37, 3, 1);
		g.setColor(68, 68, 68);
		g.fillRect(x+45, y+1, 1, 1);
		g.fillRect(x+46, y+2, 1, 1);
		g.fillRect(x+45, y+39, 1, 1);
		g.fillRect(x+46, y+38, 1, 1);
		
		// draw the icons
		g.drawImage(resources.getImage(203), x+3, y+3, 0);
		g.drawImage(resources.getImage(204), x+3, y+16, 0);	
		g.drawImage(resources.getImage(216), x+3, y+27, 0);
		
		// draw the numbers
		drawClock(g, x+15, y+5);
		drawPatientCount(g, x+15, y+17);
		drawScore(g, x+15, y+30);
	}
	
	private void drawClock(Graphics g, int x, int y) {
		// getTime() is split into minutes and seconds and drawn as four digits; for example 125
		// gives 02:05.
		int minutes = state.getTime() / 60;
		int seconds = state.getTime() % 60;			
		
		// tens of minutes
		drawDigits(g, resources.getImage(214), x, y, minutes/10);

		// minutes
		drawDigits(g, resources.getImage(214), x+5, y, minutes%10);

		// :
		g.setColor(255, 255, 255);
		// The colon is two single white pixels between the minute digits and the second digits.
		g.fillRect(x+11, y+1, 1, 1);
		g.fillRect(x+11, y+4, 1, 1);
		
		// tens of seconds
		drawDigits(g, resources.getImage(214), x+14, y, seconds/10);
		
		// seconds
		drawDigits(g, resources.getImage(214), x+19, y, seconds%10); 
	}	
	
	private void drawPatientCount(Graphics g, int x, int y) {
		// Patient Count
		drawDigits(g, resources.getImage(214), x, y, state.getPatientCount()/10);
		drawDigits(g, resources.getImage(214), x+5, y, state.getPatientCount()%10);
	}	
	
	private void drawScore(Graphics g, int x, int y) {
		// Six digits, each taken by dividing by a power of ten and then mod 10, so 4321 shows as
		// 004321 and anything above 999999 loses its leading digits.
		drawDigits(g, resources.getImage(214), x, y, state.getDisplayedScore()/100000%10);
		drawDigits(g, resources.getImage(214), x+5, y, state.getDisplayedScore()/10000%10);
		drawDigits(g, resources.getImage(214), x+10, y, state.getDisplayedScore()/1000%10);
		drawDigits(g, resources.getImage(214), x+15, y, state.getDisplayedScore()/100%10);
		drawDigits(g, resources.getImage(214), x+20, y, state.getDisplayedScore()/10%10);
		drawDigits(g, resources.getImage(214), x+25, y, state.getDisplayedScore()%10);
	}
	
	/**
	 * Each nested fill is one pixel smaller at the top, the bottom and the right but not the left,
	 * so the bar runs flush against the side bar, which ends at x=35.
	 */
	private void drawStatusBar(Graphics g) {
		int x = 35;           
		int y = 167;
		int width = 93;
		int height = 41;
		g.setColor(99, 207, 255);
		g.fillRect(x, y, width, height);
		g.setColor(68, 138, 206);
		g.fillRect(x, y+1, width, height-2);
		
		g.setColor(255, 255, 255);
		g.fillRect(x, y+2, width-1, height-4);
		g.setColor(255, 255, 204);
		g.fillRect(x, y+3, width-2, height-6);		
	}
		
	private void drawSideBar(Graphics g) {
		int sWidth = 35;
		int sHeight = 41;
		int x = 0;
		int y = 167;

		g.setColor(99, 207, 255);
		g.fillRect(x, y, sWidth, sHeight);
		g.setColor(68, 138, 206);
		g.fillRect(x+1, y+1, sWidth-1, sHeight-2);
		g.setColor(255, 255, 255);
		g.fillRect(sWidth-1, y+2, 1, sHeight-4);
	
		// draw the face
		g.setClip(0, 155, 30, 53);
		if(state.getDialog().getBubble() == 1) {
			g.drawImage(resources.getImage(ImageTable.talkingIds[state.getDialog().getSpeaker()]), 
				0-(tick%12)/6*30, 155, 0);
			g.setClip(0, 0, 176, 208);	
			g.drawImage(resources.getImage(ImageTable.iconIds[state.getDialog().getBubble()]), 
				26, y+9, 0);
		} else if(state.getDialog().getBubble() == 2) {
			g.drawImage(resources.getImage(ImageTable.talkingIds[state.getDialog().getSpeaker()]), 
				0, 155, 0);
			g.setClip(0, 0, 176, 208);
			g.drawImage(resources.getImage(ImageTable.iconIds[state.getDialog().getBubble()]), 
				26, y+9, 0);	
		} else if(state.getDialog().getBubble() == 0) {
			g.drawImage(resources.getImage(ImageTable.talkingIds[state.getDialog().getSpeaker()]), 
				0, 155, 0);	
			g.setClip(0, 0, 176, 208);				
		}
	}
	/**
	 * img is a strip of ten equal-width glyphs. The clip is set to one glyph width, and the strip
	 * is shifted left by digit*width/10 so that glyph lands in the window; for example, with a
	 * 40-pixel strip, digit 3 is drawn at x-12. The full-screen clip is restored afterwards.
	 */
	private void drawDigits(Graphics g, Image img, int x, int y, int digit) {
		g.setClip(x, y, img.getWidth()/10, img.getHeight());
		g.drawImage(img, x-(digit*img.getWidth()/10), y, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 176, 208);
	}	
}
