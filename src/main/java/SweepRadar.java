/*
 * Draws a radar view in which the map overlay cells around the ambulance light up as a rotating
 * sweep passes them. onShow paints the static tiles into an off-screen buffer once, in the same
 * way as GameView, and onUpdate advances a tick that drives the sweep angle. Any key press sets
 * the level state to 4 and switches to screen 7.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// •`„¦sweep radar class¦„•`
public class SweepRadar implements ScreenListener, Drawable {
	private int screenId;
	private GameEngine game;
	private ImageManager   resources;
	private Level state;
	private int cellWidth, cellHeight;
	private int tick;
	private Image buffer;
	/**
	 * Indexed together by xx (0..9), so a cell stays bright green for five steps and then dims to
	 * 219 as the sweep moves away from it.
	 */
	private int[] redLevels   = {12, 12, 12, 12, 12, 12, 12, 12, 12, 12};
	private int[] greenLevels = {255, 255, 255, 255, 255, 243, 237, 230, 228, 219};
	private int[] blueLevels  = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

	public SweepRadar(int screenId, GameEngine game, Level state) {
		this.screenId = screenId;
		this.game = game;
		this.resources = game.getImageManager(); 
		this.state = state;
		this.cellWidth = 4;
		this.cellHeight = 4;
	}
	public void onShow() {
		tick = 0;
		buffer = Image.createImage(176, 208);
		renderBackground();
	}
	public void onHide() {
		buffer = null;
	}
	public void onUpdate() {
		game.getSoundManager().update();
		tick++;
	}
	public void onKeyReleased(int key) {
	}
	public void onKeyPressed(int key) {
		// Any key at all leaves the screen; the key code is not checked.
		state.setState(4);
		game.showScreen(7);	
	}
	public Drawable getDrawable() {
		return this;
	}
	public void draw(Graphics g) {
		TileMap map = state.getMap();
		int width = 176/cellWidth + 1;
		int height = 208/cellHeight + 1; 
		int x = state.getAmbulance().getPosX() - cellWidth/2;
		int y = state.getAmbulance().getPosY() - cellHeight/2;
		// The grid origin and the sub-cell offsets are computed exactly as in GameView.drawBoard.
		int C = x / 16;        
		int R = y / 16;      
		int F = x / cellWidth % cellWidth + cellWidth/2; 
		int G = y / cellHeight % cellHeight + cellHeight/2;
		int X = C - width/2;
		int Y = R - height/2;
		// BB is the sweep angle in degrees: tick%30*12 gives 0..348 in 12-degree steps, a full
		// turn every 30 updates; for example tick 47 gives 17*12 = 204.
		int BB = tick%30*12;
		// The buffer is drawn at y=0 here, without GameView's -20 shift, so this view is centred
		// at (88,104).
		g.drawImage(buffer, 0, 0, 0);
		
		// Each of the eight blocks lights one triangular sector of the grid for a 135-degree
		// window, and the windows overlap. The +90, +45 or +0 added to BB makes the block's start
		// angle map to 0, so xx climbs 0..9 across each window. In Q1, BB=45 gives 0 and BB=179
		// gives 134/14=9.
		if(BB >= 45 && BB < 180) {
			// Q1
			for(int n=0; n<=height/2; n++) {
				for(int m=width; m>width-n; m--) {
					if(m+X > 0 && m+X < map.getWidth() && n+Y > 0 && n+Y < map.getHeight()
					&& map.getOverlay(m+X, n+Y) == 1) {
						// For example BB=120 gives (210%135)/14 = 5, so green 243.
						int xx = (BB+90)%135/14;  
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(m*cellWidth-F, n*cellHeight-G, cellWidth, cellHeight);			
					}
				}
			}
		}
		if(BB >= 90 && BB < 225) {	
			// Q2
			for(int n=width/2+1; n<width; n++) {
				for(int m=0; m<=height/2-(n-width/2)+1; m++) {
					if(n+X > 0 && n+X < map.getWidth() && m+Y > 0 && m+Y < map.getHeight()
					&& map.getOverlay(n+X, m+Y) == 1) {
						int xx = (BB+45)%135/14;  
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(n*cellWidth-F, m*cellHeight-G, cellWidth, cellHeight);			
					}
				}
			}
		}
		if(BB >= 135 && BB < 270) {
			// Q3
			for(int n=0; n<=width/2; n++) {
				for(int m=0; m<=n; m++) {
					if(n+X > 0 && n+X < map.getWidth() && m+Y > 0 && m+Y < map.getHeight()  
					&& map.getOverlay(n+X, m+Y) == 1) {
						int xx = BB%135/14;                      
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(n*cellWidth-F, m*cellHeight-G, cellWidth, cellHeight);			
					}
				}
			}			
		}
		if(BB >= 180 && BB < 315) {
			// Q4       
			for(int n=0; n<=height/2; n++) {
				for(int m=0; m<=n; m++){
					if(m+X > 0 && m+X < map.getWidth() && n+Y > 0 && n+Y < map.getHeight()
					&& map.getOverlay(m+X, n+Y) == 1) {
						int xx = (BB+90)%135/14;                       
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(m*cellWidth-F, n*cellHeight-G, cellWidth, cellHeight);	
					}
				}
			}						
		}		
		if(BB >= 225 && BB < 360) {
			// Q5     
			for(int n=0; n<width; n++) {
			    for(int m=height/2+1; m<=height-n; m++) {
					if(n+X > 0 && n+X < map.getWidth() && m+Y > 0 && m+Y < map.getHeight()
				        && map.getOverlay(n+X, m+Y) == 1) {
						int xx = (BB+45)%135/14;
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(n*cellWidth-F, m*cellHeight-G, cellWidth, cellHeight);				
					}
				}
			}	
		}
		// Q6's window wraps past 360 (270..359, then 0..44), and the two branches keep xx
		// continuous: BB=348 gives 5, BB=0 gives 90/14=6, and BB=36 gives 9.
		if((BB >= 270 && BB < 360) || (BB >= 0 && BB < 45)) {
			// Q6
			for(int m=height/2+1; m<=height; m++) {
			    for(int n=width/2; n>width/2+1-(m-height/2+1); n--) {
			   	    if(n+X > 0 && n+X < map.getWidth() && m+Y > 0 && m+Y < map.getHeight()
				        && map.getOverlay(n+X, m+Y) == 1) {
						int xx;
						if(BB >= 0 && BB < 45) {
							xx = (BB+90)%135/14;
						} else {
							xx = BB%135/14;  
						}
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(n*cellWidth-F, m*cellHeight-G, cellWidth, cellHeight);			
					}
			    }
			}	
		}	
		// Q7 runs from 315 to 359 and then 0 to 89: BB=315 gives 0, 348 gives 2, 0 gives 3 and 84
		// gives 9.
		if((BB >= 315 && BB < 360) || (BB >= 0 && BB < 90)){
			// Q7
			for(int m=height/2+1; m<=height; m++) {
			    for(int n=width/2+1; n<=m; n++) {
					if(n+X > 0 && n+X < map.getWidth() && m+Y > 0 && m+Y < map.getHeight()  
						    && map.getOverlay(n+X, m+Y) == 1) {
						int xx;
						if(BB >= 0 && BB < 90) {
							xx = (BB+45)%135/14;
						} else {
							xx = (BB+90)%135/14;
						}
						g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);
						g.fillRect(n*cellWidth-F, m*cellHeight-G, cellWidth, cellHeight);			
					}
			    }
			}
		}
		if(BB >= 0 && BB < 135) {
			// Q8
			for(int m=width/2+1; m<=width; m++) {
		    	for(int n=height/2+1; n<=m; n++){
				    if(m+X > 0 && m+X < map.getWidth() && n+Y > 0 && n+Y < map.getHeight()
		    					&& map.getOverlay(m+X, n+Y) == 1) {
	    				int xx = BB%135/14;  
    					g.setColor(redLevels[xx], greenLevels[xx], blueLevels[xx]);	
    					g.fillRect(m*cellWidth-F, n*cellHeight-G, cellWidth, cellHeight);				
    				}
  			    }
			}	    	
		}

		// position of the ambulance on screen
		int x2 = (state.getAmbulance().getPosX()/4) - (X * cellWidth + F);
		int y2 = (state.getAmbulance().getPosY()/4) - (Y * cellHeight + G);
		// draw the player marker
		g.setColor(244, 0, 0);
		g.fillRect(x2, y2, cellWidth, cellHeight);

		// draw the sweep
		g.setColor(204, 204, 51);
		// The ellipse box (-40,-40,256,288) is centred on (88,104) and extends past the screen
		// edges. A 2-degree bright edge at BB is followed by nine 4-degree trailing wedges whose
		// green fades from 232 down to 136. The wedges are drawn after the cells so they cover
		// them, and before the rings so the rings stay on top.
		g.fillArc(-40, -40, 256, 288, BB, 2);
		for(int i=1; i<10; i++) {
			g.setColor(0, 244-i*12, 0);
			g.fillArc(-40, -40, 256, 288, BB-i*4, 4);
		}
		
		// draw the range rings
		int size = 208; 
		int size2 = 138;
		int size3 = 69; 
		g.setColor(0, 64, 8);
		// The rings are centred on (88,104), matching the sweep centre.
		g.drawArc((176-size)/2, (208-size)/2, size, size, 0, 360);           
		g.drawArc((176-size2)/2, (208-size2)/2, size2, size2, 0, 360); 
		g.drawArc((176-size3)/2, (208-size3)/2, size3, size3, 0, 360);   
		
		// draw range lines
		g.drawLine(88, 124, 88, 208);  
	    g.drawLine(105, 104, 176, 104);  
		g.drawLine(88, 0, 88, 83);     
		g.drawLine(0, 104, 70, 104); 
	}
	/**
	 * Passable cells are painted (0,120,37) and other cells (0,100,31), with the single white cell
	 * at (getExitRow(), getExitCol()-1), matching GameView's background.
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
}
