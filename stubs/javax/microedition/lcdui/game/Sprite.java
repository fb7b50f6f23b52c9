package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for MicroEmulator 2.0.4's own Sprite, which throws "Specified area exceeds bounds of
 * image" on every pixel-level collidesWith of a multi-frame sprite: it looks up a frame's place in
 * the sheet with the wrong count and reads outside mirrored frames. This class comes before the
 * MicroEmulator jar on the class path. It holds only what the game calls, per MIDP 2.0; the
 * reference pixel is not modelled, so the position is always the top-left corner of the frame as
 * drawn.
 */
public class Sprite extends Layer {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT180 = 1;

	private Image image;
	private int frameWidth, frameHeight, frameCount, frame, transform;
	private int collX, collY, collWidth, collHeight;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		// There is no check that the image divides into whole frames; MIDP throws
		// IllegalArgumentException when it does not.
		super(0, 0, frameWidth, frameHeight, true);
		setImage(image, frameWidth, frameHeight);
	}

	/**
	 * Frames are numbered left to right, then top to bottom. The frame and the collision rectangle
	 * are reset.
	 */
	public void setImage(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		frameCount = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
		frame = 0;
		defineCollisionRectangle(0, 0, frameWidth, frameHeight);
		setSize(frameWidth, frameHeight);
	}

	public void setFrame(int frame) {
		// There is no range check; MIDP throws IndexOutOfBoundsException for a frame outside 0 to
		// frameCount-1.
		this.frame = frame;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount;
	}

	/** TRANS_MIRROR flips the frame left to right, TRANS_MIRROR_ROT180 top to bottom. */
	public void setTransform(int transform) {
		this.transform = transform;
	}

	public void defineCollisionRectangle(int x, int y, int width, int height) {
		collX = x;
		collY = y;
		collWidth = width;
		collHeight = height;
	}

	public void paint(Graphics g) {
		if (isVisible()) {
			g.drawRegion(image, frameX(), frameY(), frameWidth, frameHeight, transform,
					getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * True when both sprites are visible and their collision rectangles, as placed on screen,
	 * overlap; at pixel level, only where both have a non-transparent pixel at the same point.
	 */
	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		if (!isVisible() || !s.isVisible()) {
			return false;
		}
		int[] a = screenCollisionRect();
		int[] b = s.screenCollisionRect();
		int left = Math.max(a[0], b[0]), top = Math.max(a[1], b[1]);
		int right = Math.min(a[0] + a[2], b[0] + b[2]);
		int bottom = Math.min(a[1] + a[3], b[1] + b[3]);
		if (left >= right || top >= bottom) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] pixelsA = framePixels(), pixelsB = s.framePixels();
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (alphaAt(pixelsA, x, y) != 0 && s.alphaAt(pixelsB, x, y) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	private int frameX() {
		return (frame % (image.getWidth() / frameWidth)) * frameWidth;
	}

	private int frameY() {
		return (frame / (image.getWidth() / frameWidth)) * frameHeight;
	}

	/** The collision rectangle after the transform, as {x, y, width, height} on screen. */
	private int[] screenCollisionRect() {
		int x = collX, y = collY, width = collWidth, height = collHeight;
		if (transform == TRANS_MIRROR) {
			x = frameWidth - x - width;
		} else if (transform == TRANS_MIRROR_ROT180) {
			y = frameHeight - y - height;
		}
		return new int[] { getX() + x, getY() + y, width, height };
	}

	private int[] framePixels() {
		int[] pixels = new int[frameWidth * frameHeight];
		image.getRGB(pixels, 0, frameWidth, frameX(), frameY(), frameWidth, frameHeight);
		return pixels;
	}

	/** Alpha of the frame pixel drawn at screen point (x, y), undoing the transform. */
	private int alphaAt(int[] pixels, int x, int y) {
		int px = x - getX(), py = y - getY();
		if (transform == TRANS_MIRROR) {
			px = frameWidth - 1 - px;
		} else if (transform == TRANS_MIRROR_ROT180) {
			py = frameHeight - 1 - py;
		}
		return pixels[py * frameWidth + px] >>> 24;
	}
}
