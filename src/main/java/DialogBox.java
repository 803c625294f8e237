/*
 * Wraps a message into up to four lines narrower than 89 pixels and reveals it one character per
 * tick in a typewriter style, drawing it with a bitmap font built from a single image. setText
 * splits the text and resets the reveal counters. tick advances both the countdown and the reveal,
 * and paint draws only what has been revealed so far. The speaker and bubble values are stored and
 * returned for callers, and bubble is cleared when the countdown reaches zero.
 */
import javax.microedition.lcdui.Graphics;

public class DialogBox {

	/**
	 * totalTime keeps the freeze time given to setText; a tickInterval of 1 makes tick reveal a
	 * character on every call.
	 */
	private int totalTime, tickInterval = 1;

	private char[] firstLine, secondLine, thirdLine, fourthLine;

	/**
	 * Count of characters already revealed in each line; paint draws only this many from the start
	 * of that line.
	 */
	private int firstShown, secondShown, thirdShown, fourthShown;

	/**
	 * timer is the remaining countdown in ticks, and isRunning reports true while it is nonzero.
	 */
	private int speaker, bubble, timer;

	// FONT
	private byte charWidths[] =
			{
		6, 6, 6, 6, 6,
		6, 6, 6, 2, 6,
		6, 6, 8, 6, 6,
		6, 6, 6, 6, 6,
		6, 6, 10, 6, 6,
		6, 6, 2, 6, 6,
		6, 6, 6, 6, 6,
		6, 2, 2, 3, 8,
		3, 5, 3, 2, 2,
		3
	};

    /**
     * Parallel to charWidths: the glyph at each index here has the pixel width at the same index,
     * so 'i' is 2 wide and 'w' is 10, and both tables must keep their 46 entries aligned.
     */
    private char  charSet[] =
    {
        'a', 'b', 'c', 'd', 'e',
        'f', 'g', 'h', 'i', 'j',
        'k', 'l', 'm', 'n', 'o',
        'p', 'q', 'r', 's', 't',
        'u', 'v', 'w', 'x', 'y',
        'z','0', '1', '2', '3',
        '4', '5', '6', '7', '8',
        '9', ':', '.', '[', '/',
        ']', '?', ',', '\'', '!', ' '
     };

	private BitmapFont font;

	private ImageManager imageManager;

	public DialogBox(ImageManager imageManager) {
		this.imageManager	=	imageManager;

		// Glyph height is taken from the height of the font image itself, so all characters share
		// one row height.
		this.font			=	new BitmapFont(
			imageManager.getImage(215),
			charWidths,
			(byte)(imageManager.getImage(215).getHeight()),
			charSet
		);

		// Clears the manager's cached slot once the font is built, so the manager no longer holds
		// this image and a later getImage of the same ID loads it again.
		this.imageManager.releaseImage(215);
	}

	/**
	 * A dialog counts as running until tick has brought timer down to zero or reset is called.
	 */
	public boolean isRunning(){
		if(this.timer!=0)
			return true;

		return false;
	}

	/**
	 * Stops the countdown and clears the bubble but leaves the wrapped lines and reveal counts in
	 * place, so paint still draws them.
	 */
	public void reset(){
		this.timer	=	0;
		this.bubble	=	0;
	}

	public int getSpeaker(){
		return this.speaker;
	}

	public int getBubble(){
		return this.bubble;
	}

	public void setText(int speaker, int bubble, String msg, int freezeTime) {
		this.speaker = speaker;
		// freezeTime becomes the countdown; with zero, isRunning is false at once while tick still
		// reveals the text.
		this.timer = freezeTime;
		this.bubble = bubble;
		this.totalTime = freezeTime;

		this.firstLine = null;
		this.secondLine = null;
		this.thirdLine = null;
		this.fourthLine = null;

		this.firstShown	=	0;
		this.secondShown	=	0;
		this.thirdShown	=	0;
		this.fourthShown	=	0;

		char[] text			=	msg.toCharArray();
		// Boundaries are every space index plus a final entry for the last character, e.g. "ab cd"
		// gives [2, 4].
		int[] spaceIndexes	=	findSpaceIndexes(text);

		// Parcourir les lines
		int textPointer		=	0;
		int resumeIndex		=	0;
		int spaceIndex;
		// Scans boundaries until the span from textPointer to one of them measures 89 pixels or
		// more; the line then ends at the previous boundary, its space included, and the next loop
		// resumes from that boundary. If no boundary reaches the limit there is no break, and the
		// rest is handled after the four loops.
		for(spaceIndex = resumeIndex; spaceIndex < spaceIndexes.length; spaceIndex++) {
			if(this.font.stringWidth(text, textPointer, spaceIndexes[spaceIndex])<89)
				continue;

			// Si on a depasse 89 pixel, on considere que le precedent est la fin de la ligne
			this.firstLine				=	new char[spaceIndexes[spaceIndex-1] - textPointer + 1];
			System.arraycopy(text, textPointer, this.firstLine, 0, (spaceIndexes[spaceIndex-1] - textPointer + 1));

			// Index du start du prochain string
			textPointer	=	spaceIndexes[spaceIndex-1]+1;
			resumeIndex	=	spaceIndex-1;
			break;
		}

		for(spaceIndex = resumeIndex; spaceIndex < spaceIndexes.length; spaceIndex++) {
			if(this.font.stringWidth(text, textPointer, spaceIndexes[spaceIndex])<89)
				continue;

			// Si on a depasse 89 pixel, on considere que le precedent est la fin de la ligne
			this.secondLine				=	new char[spaceIndexes[spaceIndex-1] - textPointer + 1];
			System.arraycopy(text, textPointer, this.secondLine, 0, (spaceIndexes[spaceIndex-1] - textPointer + 1));

			// Index du start du prochain string
			textPointer	=	spaceIndexes[spaceIndex-1]+1;
			resumeIndex	=	spaceIndex-1;
			break;
		}

		for(spaceIndex = resumeIndex; spaceIndex < spaceIndexes.length; spaceIndex++) {
			if(this.font.stringWidth(text, textPointer, spaceIndexes[spaceIndex])<89)
				continue;

			// Si on a depasse 89 pixel, on considere que le precedent est la fin de la ligne
			this.thirdLine				=	new char[spaceIndexes[spaceIndex-1] - textPointer + 1];
			System.arraycopy(text, textPointer, this.thirdLine, 0, (spaceIndexes[spaceIndex-1] - textPointer + 1));

			// Index du start du prochain string
			textPointer	=	spaceIndexes[spaceIndex-1]+1;
			resumeIndex	=	spaceIndex-1;
			break;
		}

		// This loop leaves resumeIndex alone because no further wrapping loop follows it.
		for(spaceIndex = resumeIndex; spaceIndex < spaceIndexes.length; spaceIndex++) {
			if(this.font.stringWidth(text, textPointer, spaceIndexes[spaceIndex])<89)
				continue;

			// Si on a depasse 89 pixel, on considere que le precedent est la fin de la ligne
			this.fourthLine				=	new char[spaceIndexes[spaceIndex-1] - textPointer + 1];
			System.arraycopy(text, textPointer, this.fourthLine, 0, (spaceIndexes[spaceIndex-1] - textPointer + 1));

			// Index du start du prochain string
			textPointer	=	spaceIndexes[spaceIndex-1]+1;
			break;
		}

		// Il reste des lettres a traiter
		if(textPointer!=text.length){
			if(this.firstLine == null) {
				this.firstLine = new char[text.length - textPointer];
				System.arraycopy(text, textPointer, this.firstLine, 0, (text.length - textPointer));
			}
			else if(this.secondLine == null) {
				this.secondLine = new char[text.length - textPointer];
				System.arraycopy(text, textPointer, this.secondLine, 0, (text.length - textPointer));
			}
			else if(this.thirdLine == null) {
				this.thirdLine = new char[text.length - textPointer];
				System.arraycopy(text, textPointer, this.thirdLine, 0, (text.length - textPointer));
			}
			else if(this.fourthLine == null) {
				this.fourthLine = new char[text.length - textPointer];
				System.arraycopy(text, textPointer, this.fourthLine, 0, (text.length - textPointer));
			}
		}
	}

	// ***************** UTILS *******************//

	private int[] findSpaceIndexes(char[] text){
		// One slot per space plus one for the end-of-text entry, so the array is never empty, even
		// for text without spaces.
		int[] result	=	new int[countSpaces(text)+1];

		int index		=	0;
		for(int j=0; j<text.length; j++) {
			if(text[j]!=' ')
				continue;

			result[index++]	=	j;
		}

		// The last character's index acts as a final boundary, so the closing words are measured
		// like the others.
		result[index++]	=	text.length-1;

		return result;
	}

	private int countSpaces(char[] text){
		int result = 0;

		for(int j=0; j<text.length; j++) {
			if(text[j]==' ')
				result++;
		}

		return result;
	}

	public void tick() {
		// The countdown stops at zero rather than going negative, and reaching zero clears the
		// bubble.
		if (this.timer > 0) {
			this.timer--;
			if (this.timer == 0)
				this.bubble = 0;
		}

		// With tickInterval at 1 this holds on every tick, even after the countdown ends. Lines
		// reveal strictly in order, one character per tick, and a line starts only when the
		// previous one is complete.
		if (this.timer % tickInterval == 0) {
			if((firstLine!=null) && (firstShown < firstLine.length))
				firstShown += 1;
			else if((secondLine!=null) && (secondShown < secondLine.length))
				secondShown += 1;
			else if((thirdLine!=null) && (thirdShown < thirdLine.length))
				thirdShown += 1;
			else if((fourthLine!=null) &&(fourthShown < fourthLine.length))
				fourthShown += 1;
		}
	}

	// ***************** DRAWING *******************//

	public void paint(Graphics g) {
		// Origin of the text block; each following line sits 9 pixels lower, at 180, 189 and 198.
		int xPos = 36;
		int yPos = 171;

		if(firstLine!=null)
			this.font.drawChars(g, xPos, yPos, firstLine, 0, firstShown);

		if(secondLine!=null)
			this.font.drawChars(g, xPos, yPos + 9, secondLine, 0, secondShown);

		if(thirdLine!=null)
			this.font.drawChars(g, xPos, yPos + 18, thirdLine, 0, thirdShown);

		if(fourthLine!=null)
			this.font.drawChars(g, xPos, yPos + 27, fourthLine, 0, fourthShown);
	}
}
