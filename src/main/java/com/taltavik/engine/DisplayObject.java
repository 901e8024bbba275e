package com.taltavik.engine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameInputListener;

/**
 * Provides support for rendering basic objects on screen.
 */
public class DisplayObject {
	
	public int x;
	public int y;
	
	protected int minX;
	protected int maxX;
	protected int minY;
	protected int maxY;
	
	protected float posX;
	protected float posY;
	
	public int frameIndex;
	
	public Bitmap[] frames;
	public boolean visible;
	public String label;
	
	// 0 = nothing drawn, 1 = single frame, 2 = multiple frames, 3 = text label with outline
	private short kind;
    protected int id;
    protected GameInputListener listener;
	
    protected DisplayObject (int id) {
    	this.id = id;
        this.listener = null;
	}
	
	/**
	 * Create the display object, must pass ID, position and size of the object.
	 */
	public static DisplayObject create(int id, int x, int y, float w, float h) {
		DisplayObject ne = new DisplayObject(id);
		
		// x and y hold the width and height, not the position.
		ne.x = (int) w;
		ne.y = (int) h;
		ne.setPosition(x, y);
		ne.kind = 0;
		ne.visible = false;
		
		return ne;
	}
	
	/**
	 * Create a single frame object, must pass ID, position, the image
	 * to display and the width and height of the object. This objects size does not adapt 
	 * according to the image.
	 */
	public static DisplayObject createSingleFrame(int id, int x, int y, Bitmap frame, float w, float h) {
		DisplayObject ne = create(id, x, y, w, h);
		ne.frames = new Bitmap[]{
			frame
		};
		ne.frameIndex = 0;
		ne.kind = 1;
		ne.visible = true;
			
		return ne;
	}

	/**
	 * Create a single frame object, must pass ID, position and the image
	 * to display. The object is constructed according to the images size.
	 */
	public static DisplayObject createSingleFrame(int id, int x, int y, Bitmap frame) {
		return createSingleFrame(id, x, y, frame, frame.getWidth(), frame.getHeight());
	}
	
	/**
	 * Create a multi frame object, must pass ID, position, the images
	 * to display and the width and height of the object. This objects size does not adapt 
	 * according to the image.
	 */
	public static DisplayObject createMultiFrame(int id, int x, int y, Bitmap[] frames, float w, float h) {
		// Frames start as a single null then are replaced.
		DisplayObject ne = createSingleFrame(id, x, y, (Bitmap) null, w, h);
		ne.frames = frames;
		ne.frameIndex = 0;
		ne.kind = 2;

		return ne;
	}	

	/**
	 * Create a multi frame object, must pass ID, position and the images
	 * to display. The object is constructed according to the first image's size.
	 */
	public static DisplayObject createMultiFrame(int id, int x, int y, Bitmap[] frames) {
		// Sized from the first frame; an empty array throws.
		return createMultiFrame(id, x, y, frames, frames[0].getWidth(), frames[0].getHeight());
	}
	
	/**
	 * empty initializer
	 */
    public void init() {
    }

    /**
     * Draws on screen the image or link.
     */
    public void draw(PolygonSpriteBatch canvas) {
    	if (kind == 0 || !visible )return;

    	if (kind == 3) {
    		float w = Bitmap.font.measureWidth(label);
    		float h = Bitmap.font.getLineHeight();
    		Bitmap.drawFontTextAt(canvas, label, (int)(posX - w / 2), (int)(posY - h / 2), 255, 255, 255, 255);
    		Bitmap.drawLine(canvas, minX, minY, maxX, minY, 1, 255, 0, 0, 255);
    		Bitmap.drawLine(canvas, maxX, minY, maxX, maxY, 1, 255, 0, 0, 255);
    		Bitmap.drawLine(canvas, minX, minY, minX, maxY, 1, 255, 0, 0, 255);
    		Bitmap.drawLine(canvas, minX, maxY, maxX, maxY, 1, 255, 0, 0, 255);
    	}
    	else {
    		// Draws the image centred on the position, independent of the stored size.
    		Bitmap.drawBitmap(canvas, frames[frameIndex], (int)posX - (frames[frameIndex].getWidth() / 2), (int)posY - (frames[frameIndex].getHeight() / 2));
    	}
	}

    /**
     * Set the object position and recompute its bounds around it.
     */
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        // Bounds are truncated to int around the centre.
        this.minX = (int)(x - this.x / 2);
        this.maxX = (int)(x + this.x / 2);
        this.minY = (int)(y - this.y / 2);
        this.maxY = (int)(y + this.y / 2);
    }

    /**
     * Check if the object contains a specific point passed in.
     */
    public boolean contains(int px, int py) {
    	// Edges are exclusive, so a point on the border is outside.
    	if(px >  minX && px<maxX && py>minY && py<maxY) return true;
    	return false;
    }



	/**
     * Get the object id. 
     */
	public int getId() {
		return id;
	}

    /**
	 * Dispose the frames of this object and release them.
	 */
	public void dispose() {

		// Disposal stops at the first failure and the rest are skipped; a null array is also
		// absorbed here.
		try {
		for (int i = 0; i < frames.length; i++) {
			frames[i].dispose();
		}
		} catch (Exception x) {
		}

		frames = null;
	}	
	
	public float getX() {
		return posX;
	}
	
	public float getY() {
		return posY;
	}

	public int getMinX() {
		return minX;
	}

	public int getMaxX() {
		return maxX;
	}

	public void setListener(GameInputListener listener) {
		this.listener = listener;
	}
	
	@Override
	public String toString() {
		return super.toString() + " ID : " + id;
	}
}
