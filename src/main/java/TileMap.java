/*
 * Loads a tile grid from a resource, works out which cells can be walked on and where the exit
 * lies, and keeps a second overlay layer for objects placed later. load must run before the cell
 * accessors, since the arrays are created there. The first index of every array runs up to the
 * width byte and the second up to the height byte. scatter then fills overlay cells chosen at
 * random among walkable empty ones.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

// 1 byte width
// 1 byte height
// width * height bytes of tile data

public class TileMap
{
	public static final byte[] typeGroupOne	=	{ 19, 20, 21, 22 };
	public static final byte[] typeGroupTwo	=	{ 16, 17, 18 };

	private String resourcePath;

	private byte width;

	private byte height;

	private byte[][] tiles;

	private byte[][] overlay;// Layer 3

	private boolean[][] passable;

	private Random random;

	private byte exitRow;

	private byte exitCol;

	public TileMap(String resourcePath)
	{
		this.resourcePath = resourcePath;
		this.random = new Random(System.currentTimeMillis());
	}

	public void load() {
		try {
			int value;
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(resourcePath));

			this.width = dis.readByte();
			this.height = dis.readByte();

			this.tiles = new byte[this.width][this.height];
			this.overlay = new byte[this.width][this.height];
			this.passable = new boolean[width][height];

			byte dataByte;
			for (int row = 0; row < this.width; row++) {
				for (int col = 0; col < this.height; col++) {
					dataByte = dis.readByte();

					// Tile
					value = dataByte;
					if (value != 0)
						this.tiles[row][col] = (byte) value;

					// Only tile values 1 to 13 are walkable; every other value, including 0,
					// blocks movement.
					if ((value >= 1) && (value <= 13))
						this.passable[row][col] = true;
					else
						this.passable[row][col] = false;

					// A tile of 23 marks the exit, recorded one column past it, so a 23 at row 4,
					// col 7 gives exit 4, 8; the last such tile read wins.
					if (value == 23) {
						exitRow = (byte) row;
						exitCol = (byte) (col + 1);
					}
				}
			}

			dis.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// Fill an empty top-left tile from its neighbour
		if (this.tiles[0][0] == 0)
			this.tiles[0][0] = this.tiles[1][0];
	}

	public byte getWidth() {
		return this.width;
	}

	public byte getHeight() {
		return this.height;
	}

	public short getTile(int layer, int row, int col)
	{
		switch (layer) {
		case 1:
			return this.tiles[row][col];
		case 3:
			return this.overlay[row][col];
		default:
			return -1;
		}

	}

	public boolean isPassable(int row, int col) {
		if ((row < 0) || (col < 0) || (row >= this.width) || (col >= this.height))
			return false;
		return this.passable[row][col];
	}

	/**
	 * Border cells always report false; otherwise direction 0 looks at row+1, 1 at col+1, 2 at
	 * row-1 and 3 at col-1, so the neighbour index never leaves the arrays.
	 */
	public boolean isOpenSide(int row, int col, int direction) {
		if ((row <= 0) || (row >= this.width - 1) || (col <= 0) || (col >= this.height - 1))
			return false;
		if (direction == 0)
			return this.passable[(row + 1)][col];
		if (direction == 1)
			return this.passable[row][(col + 1)];
		if (direction == 2)
			return this.passable[(row - 1)][col];
		if (direction == 3)
			return this.passable[row][(col - 1)];
		return false;
	}

	public void scatter(byte value, int cnt) {
		for (int i = 0; i < cnt; i++) {
			int row;
			int col;
			// Redraws until it hits a walkable cell with no overlay, so filled cells are never
			// reused; the map needs at least cnt such free cells or this loop does not end.
			do {
				row = nextRandom(this.width);
				col = nextRandom(this.height);
			} while ((!isPassable(row, col)) || (getOverlay(row, col) != 0));
			this.overlay[row][col] = value;
		}
	}

	public void setOverlay(int row, int col, byte value) {
		this.overlay[row][col] = value;
	}

	// Return the overlay if there is one
	public int getOverlay(int row, int col) {
		return this.overlay[row][col];
	}

	public int clearOverlay(int row, int col) {
		this.overlay[row][col] = 0;
		return 0;
	}

	public int nextRandom(int upper) {
		// Draws an index below upper for scatter by taking the absolute value of a random int
		// modulo upper.
		return Math.abs(this.random.nextInt()) % upper;
	}

	public byte getExitRow() {
		return this.exitRow;
	}

	public byte getExitCol() {
		return this.exitCol;
	}
}
