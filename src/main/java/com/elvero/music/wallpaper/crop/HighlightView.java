package com.elvero.music.wallpaper.crop;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.elvero.music.R;
import com.elvero.music.util.ScreenMetrics;

/**
 * Crop box drawn over a host view and edited by touch. cropRect holds the box in image
 * coordinates, and matrix maps it to screenRect, which is what is drawn and hit-tested. setup must
 * run before any drawing or editing, because it creates the matrix, rects, paints and handle
 * drawables. getTouchEdge turns a touch into an edge bit mask, and resizeByEdge converts screen
 * deltas into image units before calling moveBy or resizeBy. Both of those keep the box inside
 * imageRect and repaint the host.
 */
public class HighlightView {

    /**
     * View that is invalidated on changes and supplies resources and the drawing rect.
     */
    View hostView;

    /**
     * Bit flags for edge hits. GROW_NONE is bit 0 rather than zero, and getTouchEdge ORs edge bits
     * on top of it, so an edge hit still carries that bit.
     */
    static final int GROW_NONE                = (1 << 0);
    private static final int GROW_LEFT_EDGE   = (1 << 1);
    private static final int GROW_RIGHT_EDGE  = (1 << 2);
    private static final int GROW_TOP_EDGE    = (1 << 3);
    private static final int GROW_BOTTOM_EDGE = (1 << 4);
    static final int MOVE                     = (1 << 5);

    /**
     * None draws normal handles, Grow draws pressed handles, and Move draws no handles.
     */
    private DragMode mode = DragMode.None;
    /**
     * Half-width of the touch band around each edge, in screen pixels.
     */
    private static final int DEFAULT_HANDLE_RADIUS = 20;

    /**
     * Always true in this class, so resizing keeps the aspect ratio captured in setup.
     */
    private boolean fixedAspect = true;
    
    private Drawable leftRightHandle, topBottomHandle, diagonalHandle,
    	leftRightHandlePressed, topBottomHandlePressed, diagonalHandlePressed;
    
    /**
     * Paints applied to draw the crop area
     */
    private final Paint overlayPaint = new Paint(); 
    private final Paint gridPaint = new Paint();	
    private final Paint framePaint = new Paint();	
    
    // maps the crop rect from image to screen coordinates
    Matrix matrix;
    
    /**
     * The crop rect mapped to screen coordinates
     */
    Rect screenRect;
    
    /**
     * The rectangle to be cropped, in image coordinates
     */
    RectF cropRect;
    
    /**
     * The image's rect
     */
    private RectF imageRect;
    /**
     * (Current) crop width over height
     */
    private float aspectRatio;
    
    /**
     * Whether or not the highlight
     * should be hidden
     */
	boolean hidden;
    /**
     * Whether or not the highlight
     * is selected
     */
	boolean selected;
    
    public HighlightView(View view) {
       hostView = view;
    }

    /**
     * Loads all the handle drawable assets
     */
    private void loadHandleDrawables()
    {
    	Resources res = hostView.getResources();
    	leftRightHandle = res.getDrawable(
    			R.drawable.ic_resize_leftright_normal);
    	leftRightHandlePressed = res.getDrawable(
    			R.drawable.ic_resize_leftright_press);
    	topBottomHandle = res.getDrawable(
    			R.drawable.ic_resize_topandbottoml_normal);
    	topBottomHandlePressed = res.getDrawable(
    			R.drawable.ic_resize_topandbottoml_press);
    	diagonalHandle = res.getDrawable(
    			R.drawable.ic_resize_diagonal_normal);
    	diagonalHandlePressed = res.getDrawable(
    			R.drawable.ic_resize_diagonal_press);
    }
    
    /**
     * Maps the crop rect to the screen
     * with the current matrix
     */
    private Rect computeDisplayRect() {
        // Copies the crop rect first, because mapRect overwrites its argument.
        RectF r = new RectF(cropRect.left,  cropRect.top,  
        		cropRect.right,  cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
    }

    public int getTouchEdge(float x, float y) {
        Rect r = computeDisplayRect();
        int retval = GROW_NONE;

        // The edge band extends 20 px beyond the box, so corners are reachable from slightly
        // outside it.
        boolean verticalCheck = (y >= r.top - DEFAULT_HANDLE_RADIUS) && (y < r.bottom + DEFAULT_HANDLE_RADIUS);
        boolean horizCheck = (x >= r.left - DEFAULT_HANDLE_RADIUS) && (x < r.right + DEFAULT_HANDLE_RADIUS);

        // Bits combine at corners. For example, a touch near the top-left corner returns 1 | 2 | 8
        // = 11.
        if ((Math.abs(r.left - x) < DEFAULT_HANDLE_RADIUS) && verticalCheck) retval |= GROW_LEFT_EDGE;
        if ((Math.abs(r.right - x) < DEFAULT_HANDLE_RADIUS) && verticalCheck) retval |= GROW_RIGHT_EDGE;
        if ((Math.abs(r.top - y) < DEFAULT_HANDLE_RADIUS) && horizCheck) retval |= GROW_TOP_EDGE;
        if ((Math.abs(r.bottom - y) < DEFAULT_HANDLE_RADIUS) && horizCheck) retval |= GROW_BOTTOM_EDGE;

        // A touch inside the box that hits no edge band is a move rather than a resize.
        if (retval == GROW_NONE && r.contains((int) x, (int) y))
            retval = MOVE;

        return retval;
    }
    
    /**
     * Moves or resizes the crop rect
     * by a drag on the given edge
     */
    void resizeByEdge(int edge, float dx, float dy) {
        Rect r = computeDisplayRect();
        if (edge == GROW_NONE) {
            return;
        } else if (edge == MOVE) {
            // Scales screen deltas to image units. For example, a crop 400 image px wide shown 200
            // px wide on screen gives a factor of 2.
            moveBy(dx * (cropRect.width() / r.width()),
                   dy * (cropRect.height() / r.height()));
        } else {
            // Deltas are kept only on axes whose edge bits are set, so a side edge ignores
            // vertical movement.
            float xDelta = (edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0 ? 0 : dx;
            float yDelta = (edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0 ? 0 : dy;
            // resizeBy grows both sides equally, so left and top drags are negated. Dragging the
            // left edge 10 px left at factor 2 becomes resizeBy(20), which widens the box by 40
            // image px.
            resizeBy(xDelta * (cropRect.width() / r.width()) * (((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1),
            		yDelta * (cropRect.height() / r.height()) * (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1));
        }
    }

    protected void draw(Canvas canvas) {
        if(hidden)
        	return;
        try{
	    	canvas.save();
	        Path path = new Path();	        
	       
	        // An unselected highlight gets only a black frame. The save/restore pair is balanced
	        // on both branches.
	        if (!isSelected()) {
	        	framePaint.setColor(0xff000000 );
	            canvas.drawRect(screenRect, framePaint);	            
	            canvas.restore();
	        } else {
	
	            Rect r = new Rect();
	            hostView.getDrawingRect(r);
	            
	            RectF tempRect = new RectF(screenRect.left,
		                screenRect.top,
		                screenRect.right,
		                screenRect.bottom);
		        path.addRoundRect(tempRect, 0, 0, Path.Direction.CW);
		        
		        // Clipping out the crop area lets the translucent overlay darken only the part of
		        // the host outside the box.
		        canvas.clipPath(path, Region.Op.DIFFERENCE);
		        canvas.drawRect(r, overlayPaint);
		        
		        canvas.restore();
		        framePaint.setColor(0xFF2DD000);
		        canvas.drawPath(path, framePaint);
	           	// No handles are drawn while the box is being moved.
	           	if(mode == DragMode.Move)
	        		return;
	           	// Pressed handle drawables are shown while the mode is Grow.
	           	Drawable verticalDrawable = (mode == DragMode.None)  ? leftRightHandle : leftRightHandlePressed;
            	Drawable horizontalDrawable = (mode == DragMode.None)  ? topBottomHandle : topBottomHandlePressed;
	            int left = screenRect.left + 1;
	            int right = screenRect.right + 1;
	            int top = screenRect.top + 4;
	            int bottom = screenRect.bottom + 3;
	           
	            // Handles are centered on the midpoint of each edge, using half of their intrinsic
	            // size.
	            int widthV = verticalDrawable.getIntrinsicWidth() / 2;
	            int heightV = verticalDrawable.getIntrinsicHeight() / 2;
	            int heightH = horizontalDrawable.getIntrinsicHeight() / 2;
	            int widthH = horizontalDrawable.getIntrinsicWidth() / 2;
	            int xMiddle = screenRect.left  +
	            		(screenRect.right - screenRect.left) / 2;
	            int yMiddle = screenRect.top  + 
	            		(screenRect.bottom - screenRect.top) / 2;
	            // Draw the left and right edge handles
	            verticalDrawable.setBounds(left - widthV, yMiddle - heightV, left
	                        + widthV, yMiddle + heightV);
	            verticalDrawable.draw(canvas);
	            verticalDrawable.setBounds(right - widthV, yMiddle - heightV, right
	                        + widthV, yMiddle + heightV);
	            verticalDrawable.draw(canvas);
	            // Draw the top horizontal edge
	            horizontalDrawable.setBounds(xMiddle - widthH, top - heightH, xMiddle + widthH,
	            		top + heightH);
	            horizontalDrawable.draw(canvas);
	            // Draw the bottom horizontal edge
	            horizontalDrawable.setBounds(xMiddle - widthH, bottom - heightH, xMiddle + widthH,
	            		bottom + heightH);
	            horizontalDrawable.draw(canvas);
	        }
        }catch(Exception e){
        	// Any drawing failure is printed and the frame is skipped rather than thrown.
        	e.printStackTrace();
        }
    }

    /**
     * Sets up the default crop rect to show for crop
     * @param imgMatrix current view matrix
     * @param rect image's rect relative to view
     * @param defaultRect the default crop rect wanted
     */
    public void setup(Matrix imgMatrix,Rect rect, RectF defaultRect) {
    	
        // Copies the image matrix so that later changes to the view's matrix don't move the box
        // until it is synced.
        this.matrix = new Matrix(imgMatrix);
        // Keeps the caller's RectF object itself, so moves and resizes also change defaultRect.
        cropRect = defaultRect;
        imageRect = new RectF(rect);
        // Aspect ratio fixed at setup. For example, a 300 × 150 crop gives 2, which resizeBy keeps
        // from then on.
        aspectRatio = cropRect.width() / cropRect.height();
        screenRect = computeDisplayRect();

        // Black overlay at alpha 125 of 255 for the area outside the crop.
        overlayPaint.setARGB(125, 0, 0, 0);
        gridPaint.setARGB(76, 0, 0, 0);
        framePaint.setStrokeWidth(ScreenMetrics.dpToPx(2.0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);
        framePaint.setColor(0xFF2DD000);
        mode = DragMode.None;
        loadHandleDrawables();
    }

    public void setMode(DragMode mode) {
        // Repaints only when the mode actually changes.
        if (mode != this.mode) {
            this.mode = mode;
            hostView.invalidate();
        }
    }
    
    public void setSelected(boolean selected){
    	this.selected = selected;
    }

	public boolean isSelected() {
		return selected;
	}

    public Rect getCropRect(){
    	// Casts truncate toward zero. For example, a left edge of 10.7 becomes 10.
    	return new Rect((int) cropRect.left,(int) cropRect.top, (int) cropRect.right,(int) cropRect.bottom);
    }
    
    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(screenRect);

        cropRect.offset(dx, dy);
        // After the raw offset, the box is pushed back inside the image. For example, with an
        // image of 0..1000, moving a box at 900..1000 by +50 first gives 950..1050, then an offset
        // of −50 restores 900..1000.
        cropRect.offset(Math.max(0, imageRect.left -
                cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right -
                cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        screenRect = computeDisplayRect();

        // Repaints the union of the old and new screen rects, enlarged by 10 px on each side, so
        // both the old and the new frame are redrawn.
        invalRect.union(screenRect);
        invalRect.inset(-10, -10);
        hostView.invalidate(invalRect);
    }

    public void setHidden(boolean hidden) {
    	this.hidden = hidden;
	}

	public void updateDisplayRect() {
        screenRect = computeDisplayRect();
	}
	
    void resizeBy(float dx, float dy) {
        if(fixedAspect) {
            // Horizontal change takes priority. dy is derived from dx, and dy drives dx only when
            // dx is zero.
            if(dx!=0) {
                dy = dx / aspectRatio;
            } else if(dy!=0) {
                dx = dy * aspectRatio;
            }
        }

        RectF r = new RectF(cropRect);
        // Limits growth to what the image can hold. For example, with an image 1000 wide, a crop
        // 800 wide and dx = 150, 800 + 300 > 1000, so dx becomes 100 and dy becomes 100 /
        // aspectRatio.
        if (dx > 0f && r.width() + 2 * dx > imageRect.width()) {
                dx = (imageRect.width() - r.width()) / 2F;
                if (fixedAspect) {
                        dy  = dx / aspectRatio;
                }
        }
        if (dy > 0f && r.height() + 2 * dy > imageRect.height()) {
                dy = (imageRect.height() - r.height()) / 2F;
                if (fixedAspect) {
                        dx = dy *aspectRatio;
                }
        }
        // A negative inset grows the box by dx on the left and right and by dy on the top and
        // bottom.
        r.inset(-dx, -dy);

        final int MIN_SIZE = 25;

        // Enforces a minimum width of 25 image units, growing both sides equally.
        if (r.width() < MIN_SIZE) {
                r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        float minHeight;

        // With a fixed aspect, the minimum height matches the minimum width through the ratio, for
        // example 25 / 2 = 12.5 for a ratio of 2.
        if (fixedAspect) {
        	minHeight = MIN_SIZE / aspectRatio;
        }
        else {
        	minHeight = MIN_SIZE;
        }
        if (r.height() < minHeight) {
            r.inset(0F, -(minHeight - r.height()) / 2F);
        }

        // Shifts the box back inside the image on each axis, correcting only one side per axis.
        if (r.left < imageRect.left) {
                r.offset(imageRect.left - r.left, 0F);
        }
        else if (r.right > imageRect.right) {
                r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
                r.offset( 0F, imageRect.top - r.top);
        }
        else if (r.bottom > imageRect.bottom) {
                r.offset( 0F, -(r.bottom - imageRect.bottom));
        }
        // Updates the crop rect in place, which also changes the RectF passed to setup.
        cropRect.set(r);
        screenRect = computeDisplayRect();
        hostView.invalidate();
	}
}
