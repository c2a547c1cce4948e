/*
 * Tile grid set up in the constructors through init then freeze; the two-argument form fixes
 * columns at 1. Each placed item is a new Tile that starts 240 pixels, one screen height, below
 * its grid slot.
 */
package unnamed;

public class Group extends TileBoard {
	
	public Group(int rows, int offset) {
		columns = 1;
		this.rows = rows;
		this.offset = offset;
		init();
		freeze();
	}
	
	public Group(int columns, int rows, int offset) {
		this.columns = columns;
		this.rows = rows;
		this.offset = offset;
		init();
		freeze();
	}
	
	public void setItem(int index, int frameSet, int frame) {
		tiles[index] = new Tile(false);
		tiles[index].setPosition(0, tileX[index], tileY[index] + 240);
		tiles[index].setImage(frameSet, frame);
	}
	
	public void setItemLocked(int index, int type, int variant, boolean locked) {
		// Like setItem, but passes locked to the new Tile and sets an animation rather than a
		// frame.
		tiles[index] = new Tile(locked);
		tiles[index].setPosition(0, tileX[index], tileY[index] + 240);
		tiles[index].setAnimation(type, variant);
	}
}
