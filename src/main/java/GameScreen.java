/*
 * Renders one frame of the driving game on a 176 by 208 canvas: a scrolling tile map with traffic
 * cars and the player sprite, above a HUD strip that starts at y 167, then overlays chosen by the
 * Level's state value. draw is the entry point; it calls drawMap, then drawHud, then the dialog
 * and overlay painters, so later layers cover earlier ones. Most sprites come from horizontal
 * strips in the ImageManager and are cut out by setting a one-cell clip and shifting the image
 * left; the full-screen clip is restored afterwards. The bitmap text renderer is created lazily
 * and can be released to free its image.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen implements Drawable {
   private ImageManager cache;
   private GameState stats;
   private Level state;
   private GameCanvas canvas;
   
   /**
    * Tile size in pixels; the map, car and player strips are all cut in cells of this size.
    */
   private int tileWidth;
   private int tileHeight;
   /**
    * Visible tiles per axis, one or two more than fit exactly, so partly scrolled edge tiles still
    * get drawn.
    */
   private int viewTilesX;
   private int viewTilesY;
   
   /**
    * Only measures string widths for right-aligning the result numbers; it is not set on the
    * Graphics here.
    */
   private Font font = Font.getFont(Font.FACE_PROPORTIONAL,
	           Font.STYLE_PLAIN, Font.SIZE_SMALL);
	   
   private BitmapFont textRenderer;
   /**
    * Glyph widths in pixels, one for each entry of charset in the same order; both arrays hold 37
    * entries.
    */
   private byte charWidths[] = {19,19,19,19,19,19,19,
           19,9,17,19,16,21,18,19,19,19,19,19,20,19,18,22,20,19,18,18,10,19,19,
           19,18,18,17,19,19,10};
   /**
    * Parallel tables indexed by the level index, each with 11 entries, so the index must stay
    * within 0 to 10.
    */
   private String[] levelNames = {"level 1", "level 2", "level 3", "level 4", "level 5",
			"level 6", "level 7",   "level 8", "level 9", "level 10", "level 11"};
   private String[] locationNames = {"car", "flooded", "hill fire", "bonus", "traffic",
			"racing", "paris", "bonus", "volcano","venice", "typhoon"};
   private String[] subtitles = {"accident", "city", "", "stage", "jam", "circuit",
			"", "stage", "", "", ""};
   
   private char[] charset = {'a','b','c','d','e','f','g','h',
           'i','j','k','l','m','n','o','p','q','r','s','t',
           'u','v','w','x','y','z','0','1','2','3','4','5',
           '6','7','8','9',' '};
   
   public GameScreen(ImageManager cache, GameState stats, Level state, GameCanvas canvas) {
      this.cache = cache;
      this.stats = stats;
      this.state = state;
      this.canvas = canvas;
      
      tileWidth = 16;
      tileHeight = 16;
      // 176 / 16 + 1 = 12 columns and 167 / 16 + 2 = 12 rows, covering the map area above the HUD.
      viewTilesX = 176 / tileWidth + 1;
      viewTilesY = 167 / tileHeight + 2;
   }
   
   public void draw(Graphics g) {
      // The map is drawn first, then the HUD, then the dialog and state overlays, so each later
      // layer paints over the earlier ones.
      drawMap(g);
      drawHud(g);
      if (state.getDialog().isRunning())
    	  state.getDialog().paint(g);
      // Each state value selects at most one overlay; any other value draws only the map, HUD and
      // dialog.
      if (state.getState() == 1)
    	  drawLevelTitle(g);
      if (state.getState() == 6)
    	  drawMissionEnd(g);
      if (state.getState() == 7)
    	  drawResults(g);
      if (state.getState() == 5)
    	  drawGameOver(g);
   }   
   
   private void drawResults(Graphics g) {
	   // The box is centered, giving tlx = (176 - 88) / 2 = 44 and tly = (208 - 70) / 2 = 69;
	   // numbers are right-aligned to col2 = 124, with rows dy = 18 apart.
	   int width = 88;
	   int height = 70;
	   int tlx = (176 - width) / 2;
	   int tly = (208 - height) / 2;
	   int col1 = tlx + 6;
	   int col2 = tlx + 80;
	   int dy = 18;
	   DirectGraphics dg = DirectUtils.getDirectGraphics(g);
	   // background box
	   dg.setARGBColor(0xAA004203);
	   g.fillRect(tlx, tly, width, height);
	   // Rows appear one by one as the state tick count passes 25, 50 and 75: coins in row 0 and
	   // the bonus at 25, patients in row 1 at 50, and time in row 2 at 75.
	   if (stats.getStateTicks() >= 75) {
		   g.drawImage(cache.getImage(211), col1 + 4, tly + 4 + dy * 2, 0);
		// drop shadow
	        g.setColor(0, 0, 0);
	        // Each number is drawn twice, first in black one pixel down and right, then in white,
	        // to make a drop shadow; right alignment subtracts the string width from col2.
	        g.drawString(state.getTime() * 10 + "", col2 - font.stringWidth(state.getTime() * 10 + "") + 1, tly + 5 + dy * 2 + 1, 0);
	        g.setColor(255, 255, 255);
	        g.drawString(state.getTime() * 10 + "", col2 - font.stringWidth(state.getTime() * 10 + ""), tly + 5 + dy * 2, 0);
	   }
    if (stats.getStateTicks() >= 50) {
		   g.drawImage(cache.getImage(212), col1 + 4, tly + 4 + dy, 0);
		// drop shadow
	        g.setColor(0, 0, 0);
	        g.drawString(state.getTotalPatients() * 10 + "", col2 - font.stringWidth(state.getTotalPatients() * 10 + "") + 1, tly + 5 + dy + 1, 0);
	        g.setColor(255, 255, 255);
	        g.drawString(state.getTotalPatients() * 10 + "", col2 - font.stringWidth(state.getTotalPatients() * 10 + ""), tly + 5 + dy, 0);
	   }
	   if (stats.getStateTicks() >= 25) {
		   // The coin icon is one cell of a tile strip, so the clip limits drawing to a single 16
		   // by 16 cell.
		   g.setClip(col1, tly, 16, 16);
		   g.drawImage(cache.getImage(ImageTable.indexBlock2[4]), col1, tly, 0);
		   g.setClip(0, 0, 176, 208);
		// drop shadow
		   g.setColor(0, 0, 0);
		   g.drawString(state.getCoinCount() * 10 + "", col2 - font.stringWidth(state.getCoinCount() * 10 + "") + 1, tly + 5 + 1, 0);
		   g.setColor(255, 255, 255);
		   g.drawString(state.getCoinCount() * 10 + "", col2 - font.stringWidth(state.getCoinCount() * 10 + ""), tly + 5, 0);
	   }
	   // line
	   g.setColor(0, 0, 0);
	   // Separator line above the bonus row, also with a one-pixel black shadow.
	   g.fillRect(tlx + 6 + 1, tly + 54 + 1, width - 12, 2);
	   g.setColor(255, 255, 255);
	   g.fillRect(tlx + 6, tly + 54, width - 12, 2);
	   if (stats.getStateTicks() >= 25) {
		   g.setColor(0, 0, 0);
		   g.drawString(state.getBonus() + "", col2 - font.stringWidth(state.getBonus() + "") + 1, tly + 5 + dy * 3 + 1, 0);
		   g.setColor(255, 255, 255);
		   g.drawString(state.getBonus() + "", col2 - font.stringWidth(state.getBonus() + ""), tly + 5 + dy * 3, 0);
	   }
   }
   
   public void drawMap(Graphics g) {
	   DirectUtils.getDirectGraphics(g);
	   TileMap map = state.getMap();
      // scrolling offset
      int xpos = state.getAmbulance().getPosX() + tileWidth / 2;
      int ypos = state.getAmbulance().getPosY() + tileHeight + 20;
      int xtile = xpos / tileWidth;
      int ytile = ypos / tileHeight;
      int xpixels = xpos % tileWidth;
      int ypixels = ypos % tileHeight;
      // drawing offsets
      int xstart = xtile - viewTilesX / 2;
      int ystart = ytile - viewTilesY / 2;
      if (xstart < 0) {
         xstart = 0;
         xpixels = 0;
      }
      // At the far edge the offset becomes a full tile: with xstart = width - 12, the columns land
      // at -16 to 160, so the last map column ends exactly at x 176.
      if (xstart > map.getWidth() - viewTilesX) {
         xstart = map.getWidth() - viewTilesX;
         xpixels = tileWidth;
      }
      if (ystart < 0) {
         ystart = 0;
         ypixels = 0;
      }
      if (ystart > map.getHeight() - viewTilesY) {
         ystart = map.getHeight() - viewTilesY;
         ypixels = tileHeight;
      }
      // tile and overlay map
      for (int x = 0; x < viewTilesX; x++) {
         for (int y = 0; y < viewTilesY; y++) {
    	  // Layer 1 holds background tile numbers and layer 3 holds overlay numbers; for either
    	  // layer, 0 means nothing is drawn.
    	  short bg = map.getTile(1, x + xstart, y + ystart);
    	  short overl = map.getTile(3, x + xstart, y + ystart);
    	  // The clip is set to this one screen cell so that only one frame of a strip shows.
    	  g.setClip(x * tileWidth - xpixels, y * tileHeight - ypixels, tileWidth, tileHeight);
            if (bg != 0)
                g.drawImage(cache.getImage(209), (x - bg + 1) * tileWidth - xpixels, y * tileHeight - ypixels, Graphics.TOP | Graphics.LEFT);
            if (overl != 0) {
             g.setClip(x * tileWidth - xpixels, y * tileHeight - ypixels, tileWidth, tileHeight);
             // The overlay alternates between two 16-pixel frames every 8 frames, because
             // (frameCount % 16) / 8 is always 0 or 1.
             g.drawImage(cache.getImage(ImageTable.indexBlock2[overl]), x * tileWidth - xpixels - (state.getFrameCount() % 16) / 8 * 16, y * tileHeight - ypixels, Graphics.TOP | Graphics.LEFT);
            }
         }
      }
      // restore default clip
      g.setClip(0, 0, 176, 208);
      // draw traffic cars 
      TrafficCar[] cars = state.getCars();
      for (int i = 0; i < cars.length; i++) {
          if (cars[i] != null) {
              // Converting world to screen position subtracts the camera origin in pixels, which
              // is xstart tiles plus the scroll offset.
              int pX = cars[i].getPosX() - (xstart * tileWidth + xpixels);
              int pY = cars[i].getPosY() - (ystart * tileHeight + ypixels);
              // culling
              if (pX > 0 - tileWidth && pX < 176 + tileWidth &&
                 pY > 0 - tileHeight && pY < 208 + tileHeight) {
                 // Cars more than a tile off screen are skipped by the test above; the car's
                 // direction selects its column in the sprite strip for its car type.
                 g.setClip(pX, pY, tileWidth, tileHeight);
                 g.drawImage(cache.getImage(ImageTable.indexBlock3[cars[i].getCarType()]), pX - cars[i].getDirection() * tileWidth, pY, Graphics.TOP | Graphics.LEFT);
                 g.setClip(0, 0, 176, 208);
              }
          }
      }
      // draw player
      int sX = state.getAmbulance().getPosX() - (xstart * tileWidth + xpixels);
      int sY = state.getAmbulance().getPosY() - (ystart * tileHeight + ypixels);
      g.setClip(sX, sY, tileWidth, tileHeight);
      g.drawImage(cache.getImage(202), sX - state.getAmbulance().getFrame() * tileWidth, sY, Graphics.TOP | Graphics.LEFT);  
      g.setClip(0, 0, 176, 208);
   }
   
   private void drawLevelTitle(Graphics g) {
	   initTextRenderer();
	   // level number
	   int y = 104 - ((cache.getImage(208).getHeight() + 2) * 2) - 5;
       int x = (176 - textRenderer.stringWidth(levelNames[state.getLevelIndex()])) / 2;
       // location
       int y2 = 104 - (cache.getImage(208).getHeight() + 2);
       int x2 = (176 - textRenderer.stringWidth(locationNames[state.getLevelIndex()])) / 2;
       // subtitle
       int y3 = 104;
       int x3 = (176 - textRenderer.stringWidth(subtitles[state.getLevelIndex()])) / 2;
       // draw text
	   textRenderer.drawString(g, x, y, levelNames[state.getLevelIndex()]);
	   textRenderer.drawString(g, x2, y2, locationNames[state.getLevelIndex()]);
	   textRenderer.drawString(g, x3, y3, subtitles[state.getLevelIndex()]);
   }
   private void drawMissionEnd(Graphics g) {
	   initTextRenderer();
	   int y = 104 - cache.getImage(208).getHeight();
	   // Index 10, the last entry in the level tables, gets a full picture whose bottom rests on
	   // the HUD top at y 167, then the HUD is drawn again and a two-line message follows; other
	   // levels show a single word.
	   if (state.getLevelIndex() == 10) {
		   g.drawImage(cache.getImage(224), 0, 167 - cache.getImage(224).getHeight(), Graphics.TOP | Graphics.LEFT);
		   drawHud(g);
		   int x = (176 - textRenderer.stringWidth("missions")) / 2;
		   textRenderer.drawString(g, x, y, "missions");
		   x = (176 - textRenderer.stringWidth("completed")) / 2;
		   // The second line sits 14 pixels below the first.
		   textRenderer.drawString(g, x, y + 14, "completed");
	   } else {
		   int x = (176 - textRenderer.stringWidth("finish")) / 2;
		   textRenderer.drawString(g, x, y, "finish");
	   }
   }
   private void drawGameOver(Graphics g) {
	   initTextRenderer();
	   int y = 104 - cache.getImage(208).getHeight();
	   int x = (176 - textRenderer.stringWidth("game over")) / 2;
	   textRenderer.drawString(g, x, y, "game over");
   }
   private void drawHud(Graphics g) {
      drawInfoPanel(g);
      drawStatusBar(g);
      drawSideBar(g);      
   }
   
   
   private void drawInfoPanel(Graphics g) {
       // The three HUD panels share the strip from y 167, 41 pixels high: the side bar spans x 0
       // to 35, the status bar 35 to 128, and this panel 128 to 176.
       int tlx = 128;
       int tly = 167;
       g.setColor(99, 207, 255);
       g.fillRect(tlx, tly, 48, 41);
       g.setColor(68, 138, 206);
       g.fillRect(tlx + 1, tly + 1, 46, 39);
       g.setColor(99, 207, 255);
       // Small light and dark pixel groups near the right edge shape the panel's corners.
       g.fillRect(tlx + 44, tly + 1, 1, 2);
       g.fillRect(tlx + 44, tly + 38, 1, 2);
       g.fillRect(tlx + 44, tly + 3, 3, 1);
       g.fillRect(tlx + 44, tly + 37, 3, 1);
       g.setColor(68, 68, 68);
       g.fillRect(tlx + 45, tly + 1, 1, 1);
       g.fillRect(tlx + 46, tly + 2, 1, 1);
       g.fillRect(tlx + 45, tly + 39, 1, 1);
       g.fillRect(tlx + 46, tly + 38, 1, 1);
       // time, lives, score icons
       g.drawImage(cache.getImage(203), tlx + 3, tly + 3, 0);
       g.drawImage(cache.getImage(204), tlx + 3, tly + 16, 0);
       g.drawImage(cache.getImage(216), tlx + 3, tly + 27, 0);
       // time, lives, score
       drawTime(g, tlx + 12 + 3, tly + 2 + 3);
       drawPatientCount(g, tlx + 12 + 3, tly + 2 + 3 + 12);
       drawScore(g, tlx + 12 + 3, tly + 2 + 3 + 25);
   }
   
   private void drawTime(Graphics g, int x, int y) {
	   // The time in seconds splits into minutes and seconds of two digits each, so 125 shows as
	   // 02:05; the colon is two white pixels between the pairs.
	   int min = state.getTime() / 60;
	   int sec = state.getTime() % 60;
	   drawDigit(g, cache.getImage(214), x, y, min / 10);
	   drawDigit(g, cache.getImage(214), x + 5, y, min % 10);
	   g.setColor(255, 255, 255);
	   g.fillRect(x + 6 + 5, y + 1, 1, 1);
	   g.fillRect(x + 6 + 5, y + 4, 1, 1);
	   drawDigit(g, cache.getImage(214), x + 14, y, sec / 10);
	   drawDigit(g, cache.getImage(214), x + 14 + 5, y, sec % 10);
   }

   private void drawPatientCount(Graphics g, int x, int y) {
	   // Only two digits are shown, tens then ones.
	   drawDigit(g, cache.getImage(214), x, y, state.getPatientCount() / 10);
	   drawDigit(g, cache.getImage(214), x + 5, y, state.getPatientCount() % 10);
   }   

   private void drawScore(Graphics g, int x, int y) {
	   // Six digits with leading zeros, each found by dividing by a power of ten and keeping the
	   // last digit, so 1234 shows as 001234.
	   drawDigit(g, cache.getImage(214), x, y, (state.getDisplayedScore() / 100000) % 10);
       drawDigit(g, cache.getImage(214), x + 5, y, (state.getDisplayedScore() / 10000) % 10);
       drawDigit(g, cache.getImage(214), x + 10, y, (state.getDisplayedScore() / 1000) % 10);
       drawDigit(g, cache.getImage(214), x + 15, y, (state.getDisplayedScore() / 100) % 10);
       drawDigit(g, cache.getImage(214), x + 20, y, (state.getDisplayedScore() / 10) % 10);
       drawDigit(g, cache.getImage(214), x + 25, y, state.getDisplayedScore() % 10);
   }   
   
   private void drawStatusBar(Graphics g) {
	   int x = 35;
	   int y = 167;
	   int w = 93;
	   int h = 41;
       g.setColor(99, 207, 255);
       // Nested rectangles, each inset one more pixel at top, bottom and right, make a bordered
       // panel that is open on its left side, where it meets the side bar.
       g.fillRect(x, y, w, h);
       g.setColor(68, 138, 206);
       g.fillRect(x, y + 1, w, h - 2);
       g.setColor(255, 255, 255);
       g.fillRect(x, y + 2, w - 1, h - 4);
       g.setColor(255, 255, 204);
       g.fillRect(x, y + 3, w - 2, h - 6);
   }
   
   private void drawSideBar(Graphics g) {
	   int y = 167;
	   int x = 0;
	   int w = 35;
	   int h = 41;
	   g.setColor(99, 207, 255);
	   g.fillRect(x, y, w, h);
	   g.setColor(68, 138, 206);
	   g.fillRect(x + 1, y + 1, w - 1, h - 2);
	   g.setColor(255, 255, 255);
	   g.fillRect(x + w - 1, y + 2, 1, h - 4);
	   // The clip starts 12 pixels above the HUD and is 30 pixels wide, so the speaker portrait
	   // can rise above the panel while showing only one 30-pixel frame.
	   g.setClip(x, y - 12, 30, 53);
       if (state.getDialog().getBubble() == 1) {
           // Bubble 1 animates the portrait between two 30-pixel frames every 6 frames; the clip
           // is reset before drawing the bubble icon at x 26, which would otherwise be cut at the
           // clip's edge.
           g.drawImage(cache.getImage(ImageTable.talkingIds[state.getDialog().getSpeaker()]), x - (state.getFrameCount() % 12) / 6 * 30, y - 12, 0);
           g.setClip(0, 0, 176, 208);
           g.drawImage(cache.getImage(ImageTable.iconIds[state.getDialog().getBubble()]), x + 26, y + 9, 0);
       } else if (state.getDialog().getBubble() == 2) {
           g.drawImage(cache.getImage(ImageTable.talkingIds[state.getDialog().getSpeaker()]), x, y - 12, 0);
           g.setClip(0, 0, 176, 208);
           g.drawImage(cache.getImage(ImageTable.iconIds[state.getDialog().getBubble()]), x + 26, y + 9, 0);
       } else if (state.getDialog().getBubble() == 0) {
           g.drawImage(cache.getImage(ImageTable.talkingIds[state.getDialog().getSpeaker()]), x, y - 12, 0);
           g.setClip(0, 0, 176, 208);
       }
   }
   
   private void drawDigit(Graphics g, Image numbers, int x, int y, int n) {
      // The digits image holds ten equal glyphs side by side; clipping to one glyph and shifting
      // left by n glyph widths shows digit n, so a 50-pixel strip with n 3 is drawn at x - 15.
      g.setClip(x, y, numbers.getWidth() / 10, numbers.getHeight());
      g.drawImage(numbers, x - n * numbers.getWidth() / 10, y, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, 176, 208);
   }

   public void initTextRenderer() {
      // Built only on first use from image 208, with that image's pixel height as the line height.
      if (textRenderer == null)
    	  textRenderer = new BitmapFont(cache.getImage(208), charWidths, (byte) cache.getImage(208).getHeight(), charset);
   }

   public void releaseTextRenderer() {
	   // Drops the renderer and its glyph image; the next title or message draw rebuilds both.
	   textRenderer = null;
	   cache.releaseImage(208);
   }
   
}
