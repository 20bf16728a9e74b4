/*
 * Turns touch events on the editor's image into pans, pinches and rotations of either the
 * background image or the sticker decorations layered over it in a RelativeLayout. Each event goes
 * first to a GestureDetector. Events it does not consume become a TouchGesture. handleGesture
 * turns that gesture into per-event deltas of position, scale and angle. applyTransform then
 * hit-tests the first finger's previous point to decide whether a control handle, a decoration or
 * the image receives those deltas. Selection, hit and mode flags are fields that persist across
 * events and are reset when a gesture ends. init and createControls must run before touches
 * arrive, since the touch path uses the layout, detector and decorationControls they set.
 */
package com.zalratec.popcollage.decoration;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.decoration.element.Decoration;
import com.zalratec.popcollage.decoration.element.DecorationControls;
import com.zalratec.popcollage.decoration.element.Sticker;
import com.zalratec.popcollage.decoration.element.StickerControls;
import com.zalratec.popcollage.decoration.element.TouchGesture;
import com.zalratec.popcollage.decoration.panel.DecorationToolbarPanel;
import com.zalratec.popcollage.decoration.panel.ToolbarPanel;
import com.zalratec.popcollage.imageeditor.EditorState;
import com.zalratec.popcollage.imageeditor.GeometryUtils;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.ImageConstants;
import com.zalratec.popcollage.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.Iterator;

public class DecorationTouchController implements View.OnTouchListener {

    /**
     * Static, so every instance shares these values and the most recent init call overwrites them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private ImageController imageController = null;
    public ImageController getImageController(){
    	return imageController;
    }
    /**
     * Wraps the preview ImageView around the same bitmap as the main controller; init detaches its
     * view from the layout.
     */
    private ImageController previewController = null;
    
    private Activity mActivity = null;
    private DecorationHost host = null;
    
    private GestureDetector gestureDetector = null;
    /**
     * Drawing order: later entries sit above earlier ones, so the last index is the top
     * decoration. hitTest scans from the end, and the end-of-gesture delete and effect actions
     * target the last entry.
     */
    private ArrayList<Decoration> decorations = new ArrayList<Decoration>();
    private ToolbarPanel toolbarPanel;
    public ToolbarPanel getToolbarPanel(){
    	return toolbarPanel;
    }
    
    
    public RelativeLayout layout;
    
    public StickerControls stickerControls = null;
    public DecorationControls decorationControls = null;
    
    private DecorationListener listener = null;
    /**
     * Host callbacks, each skipped when no listener is set: onChanged after a visibility refresh
     * or a notifying sticker move, onStickerRemoved after removeDecorationAt, and
     * onHitIndexChanged with HIT_NONE when a pending drag misses everything.
     */
    public interface DecorationListener {
        public void onChanged();
        public void onStickerRemoved(Sticker sticker);
        public void onEntryRemoved(Decoration entry);
        public void onHitIndexChanged(int index);
    };
    
    /**
     * Sets the activity, layout, both image controllers and the gesture detector that onTouch
     * relies on. The main image is initialised here and again in bindTouchListeners. A moduleIndex
     * above zero opens that toolbar module; zero or less opens the default one.
     */
    public void init(DecorationHost host, Bitmap bmp, int moduleIndex) {
    	screenWidth = ScreenUtils2.screenWidth;
    	screenHeight = ScreenUtils2.screenHeight;
        this.host = host;
        mActivity = host.getActivity();
        
        ImageView iv = (ImageView) mActivity.findViewById(R.id.image);
        imageController = new ImageController(iv, bmp, this);
        ImageView previewImage = (ImageView) mActivity.findViewById(R.id.previewImage);
        previewController = new ImageController(previewImage, imageController.getBitmap(), this);
        
        layout = (RelativeLayout) mActivity.findViewById(R.id.screenLayout);
        imageController.initImage();
        // Keeps the preview image out of the layout so only the main image view is shown there.
        layout.removeView(previewController.getImageView());
        gestureDetector = imageController.createGestureDetector();
        this.bindTouchListeners();
        this.toolbarPanel = new DecorationToolbarPanel(host);
    	
        if(moduleIndex >0){
        	this.toolbarPanel.openModule("",moduleIndex);
        }
        else
        	this.toolbarPanel.openDefault();
    }
    
    
    
    /**
     * Sends touches on the main image to onTouch and double taps to the image controller, with
     * long-press detection off. Any exception is printed and swallowed, which can leave the
     * listeners unbound.
     */
    public void bindTouchListeners() {
        try {
            imageController.initImage();
        	imageController.getImageView().setOnTouchListener(this);
            gestureDetector.setOnDoubleTapListener(imageController);

            gestureDetector.setIsLongpressEnabled(false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Null until init has created the image controller.
     */
    public Bitmap getCurrentBitmap() {
        if (imageController == null) {
            return null;
        }
        return imageController.getBitmap();
    }

    public void clearDecorations() {
        decorations.clear();
    }

    public ArrayList<Decoration> getDecorations() {
        return decorations;
    }
    
    public void transformDecorations(Matrix m) {
        for (Decoration decoration : decorations) {
            decoration.applyMatrix(m);
        }
    }

    /**
     * Decoration index that applyTransform falls back to when the touch misses everything and no
     * drag is pending; removeDecorationAt sets it to -1, which turns the fallback off.
     */
    public int pendingIndex;
    private boolean controlsEnabled = false;

    /**
     * onTouch clears this flag at the start of every event, so it only counts for an event if this
     * is called after that reset while the event is being handled. applyTransform uses it to
     * decide whether misses, delete hits and effect hits take effect.
     */
    public void markDragPending() {
        dragPending = true;
    }

    public RelativeLayout getLayout(){
    	return this.layout;
    }
    
    /**
     * Empties the layout except for the main image, recycles each decoration bitmap and clears the
     * list, so no recycled bitmap stays reachable from it. An exception part-way is printed and
     * leaves the rest of the list in place.
     */
    public void resetLayout() {
        try {
        	if(stickerControls != null){
        		 removeView(stickerControls.getImageView());
        	     stickerControls = null;
        	}
           
            // removeAllViews also drops the decoration views, so the main image view is added back
            // as the sole child.
            layout.removeAllViews();
            layout.addView(getImageController().getImageView());

            int count = decorations.size();
            for (int index = 0; index < count; index++) {
                Decoration decoration = decorations.get(index);
                decoration.getBitmap().recycle();
            }

            this.clearDecorations();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Cascade offset for new stickers; see addDecoration.
     */
    private int offsetStep = 0;

    public Boolean stickerEnabled = false;
    
    public Matrix lastMatrix;
    
    /**
     * Enabling stickers also clears flagBeforeDrag; disabling leaves it unchanged.
     */
    public void setStickerEnabled(Boolean enabled) {
    	stickerEnabled = enabled;
    	if(enabled)
    		flagBeforeDrag = false;
    }
    
    public Boolean flagBeforeDrag = false; 
    
    /**
     * While true, a gesture that ends on empty space with a drag pending keeps the decoration
     * controls on screen.
     */
    public Boolean lockDelete = false;
    
    public void setLockDelete(Boolean lock){
    	lockDelete = lock;
    }

    public void addView(View v) {
    	layout.addView(v);
    }
    
    /**
     * Removes v only if it is a current child: indexOfChild gives -1 for other views. Before
     * layout is set, the call does nothing.
     */
    public void removeView(View v) {
    	if(layout == null)
    		return;
        int nChildCount = layout.getChildCount();
        int nIndex = layout.indexOfChild(v);

        if (nIndex >= 0 && nIndex < nChildCount) {
        	layout.removeView(v);
        }
    }

    /**
     * While false, handleGesture still tracks pointer state but returns before applyTransform, so
     * neither the image nor any decoration moves.
     */
    public void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;
    }

    /**
     * Builds the rotate and delete handle views with MATRIX scale type, so their placement comes
     * from an image matrix, and passes them with their drawable bitmaps to DecorationControls. The
     * drawables are cast to BitmapDrawable, so they have to be bitmap resources. One LayoutParams
     * instance is shared by both views.
     */
    public void createControls() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView rotateView = new ImageView(mActivity);
        rotateView.setLayoutParams(lp);

        rotateView.setScaleType(ImageView.ScaleType.MATRIX);

        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.flag_rotate_n);
        Bitmap bmpRotate = ((BitmapDrawable) drawable).getBitmap();

        ImageView deleteView = new ImageView(mActivity);
        deleteView.setLayoutParams(lp);

        deleteView.setScaleType(ImageView.ScaleType.MATRIX);

        drawable = mActivity.getResources().getDrawable(R.drawable.flag_close_n);
        Bitmap bmpDelete = ((BitmapDrawable) drawable).getBitmap();
        decorationControls = new DecorationControls(rotateView, bmpRotate, deleteView, bmpDelete,this);
    }

    public void resetSelectionIndex() {
        hitIndex = HIT_NONE;
        selectedIndex = -1;

    }
    public void setListener(DecorationListener l) {
        listener = l;
    }

    /**
     * Returns null for a null bitmap. Otherwise each new sticker is offset 40 further on both axes
     * than the previous one. Once offsetStep reaches a third of the image view width, it restarts
     * at half the bitmap width minus half the view width. For a 900 view and a 200 bitmap the
     * sequence is 40, 80, ..., 280; then 320 reaches 300 and becomes 100 - 450 = -350, then -310,
     * and so on.
     */
    public Sticker addDecoration(Bitmap bmp) {
    	if (bmp == null) {
            return null;
        }

        offsetStep += 40;
        if (offsetStep >= getImageController().getImageView().getWidth() / 3)
            offsetStep = bmp.getWidth() / 2 - getImageController().getImageView().getWidth() / 2;

        ImageView iv = new ImageView(mActivity);
        
        Sticker sticker = new Sticker(iv, bmp,this);

        addView(iv);
        
        decorations.add(sticker);
        sticker.setOffset(offsetStep, offsetStep);

        if (stickerControls != null) {
            stickerControls.show(decorations.size() - 1);
        }

        if (decorationControls != null) {
            decorationControls.show(decorations.size() - 1);
        }

        sticker.updateMatrix();

        // Clears the hit so the next gesture starts from a fresh hit test, and selects the new
        // sticker at the top index.
        hitIndex = HIT_NONE;
        selectedIndex = decorations.size() - 1;
        return sticker;
    }

    public void updateModule(int moduleId) {
    	if(this.toolbarPanel!=null)
    		toolbarPanel.updateModule("", moduleId);
    }
        
    private Boolean dragPending = false;
    
    /**
     * dragPending is reset first so it describes only this event. Events the detector consumes
     * stop here. Other events become a TouchGesture: with one pointer both points are that
     * pointer; with more, only the first two pointers are used. The method always returns true so
     * the view keeps the event stream, and failures, including OutOfMemoryError, are printed and
     * swallowed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        dragPending = false;

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }


        try {
        	TouchGesture gesture = null;

                int action = event.getAction() & MotionEvent.ACTION_MASK;
                // POINTER_UP also ends the gesture. Lifting one of two fingers therefore resets
                // hit and mode state, and the remaining finger starts a new one-pointer phase.
                boolean gestureEnded = action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL;


                if (event.getPointerCount() == 1) {

                    EditorState point = new EditorState(event.getX(0), event.getY(0));
                    gesture = new TouchGesture(1,
                            point,
                            point,
                            gestureEnded);

                } else {

                    gesture = new TouchGesture(
                            event.getPointerCount(),
                            new EditorState(event.getX(0), event.getY(0)),
                            new EditorState(event.getX(1), event.getY(1)),
                            gestureEnded);
                }
                handleGesture(gesture);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
          }

        return true;
    }

    /**
     * Pointer count of the previous event; a change, or the 0 set after an end, marks the next
     * event as a phase start.
     */
    private int lastPointerCount = 0;
    private Boolean firstMove = false;
    private Boolean firstGesture = false;

    /**
     * Positions from the previous event, not from the gesture start; handleGesture overwrites them
     * on every event so that all deltas are per event.
     */
    private EditorState startPoint1 = new EditorState();
    private EditorState startPoint2 = new EditorState();
    private EditorState prevPoint1 = new EditorState();
    private EditorState prevPoint2 = new EditorState();
    
    private double startAngle;
    private double currentAngle;
    
    private float startScale;
    private float currentScale;
    

    /**
     * oldCenterPoint1 is the first finger's previous position and is the point applyTransform
     * hit-tests.
     */
    private EditorState oldCenterPoint1 = new EditorState();
    private EditorState newCenterPoint1 = new EditorState();
    private EditorState oldCenterPoint2 = new EditorState();
    private EditorState newCenterPoint2 = new EditorState();

    private boolean firstPinch = true;
    
    /**
     * Converts one TouchGesture into deltas since the previous event: dx and dy for panning, ds as
     * a scale ratio and da as an angle difference, plus edCenter, the current finger midpoint, for
     * multi-finger events. The first event after the pointer count changes produces no movement
     * and sets gestureStarted. Events must arrive in order because the previous points are kept in
     * fields.
     */
    public void handleGesture(TouchGesture gesture) {

        float dx = 0;
        float dy = 0;
        float ds = 1.0f;
        double da = 1.0;

        int numPoints = gesture.pointerCount;
        EditorState edCenter = null;

        if (numPoints != lastPointerCount) {
            lastPointerCount = numPoints;
            firstMove = true;
            firstGesture = true;
        }

        gestureEnded = gesture.ended;

        if (gesture.ended) {
            // With the count zeroed, the next event starts a new phase even if it has the same
            // number of pointers.
            lastPointerCount = 0;

        }

        if (numPoints == 1) {

            // The first event of a one-finger phase only records the point, so dx and dy stay 0
            // instead of jumping from a stale position.
            if (firstMove) {
                startPoint1.set(gesture.point1);
            } else {
                dx = gesture.point1.x - startPoint1.x;
                dy = gesture.point1.y - startPoint1.y;
            }
            oldCenterPoint1.set(startPoint1);
            newCenterPoint1.set(gesture.point1);
            startPoint1.set(gesture.point1);
            edCenter = null;
        } else {

            if (firstGesture) {
            	firstPinch = true;
                startPoint1.set(gesture.point1);
                startPoint2.set(gesture.point2);
                // startScale is the finger distance, so ds below is a ratio of distances.
                startScale = currentScale = EditorState.distance(startPoint1,startPoint2);
                startAngle = GeometryUtils.angle(startPoint1.x,startPoint1.y, startPoint2.x, startPoint2.y);
            } else {
                prevPoint1.set(gesture.point1);
                prevPoint2.set(gesture.point2);

                currentScale = EditorState.distance(prevPoint1,prevPoint2);
                currentAngle = GeometryUtils.angle(prevPoint1.x,prevPoint1.y, prevPoint2.x, prevPoint2.y);

                float curScale = currentScale;
                // On a pinch's first event, the startAngle set above is replaced at the end of
                // this method by currentAngle, which still holds its value from before the pinch.
                // Zeroing da on the next event keeps that old value from becoming a rotation.
                if(firstPinch){
                	da = 0;
                	firstPinch = false;
                }
                else{
                	da = currentAngle- startAngle;
                }
               
                // Scale change per event is limited to 5%.
                if (curScale > 20.0f) {
                    // With 20 or less of finger separation, ds stays 1. The lower bound is about
                    // 1/1.05, so shrinking is limited as much as growing. From 200 to 230, ds is
                    // 1.15 and is clamped to 1.05; from 200 to 180, ds is 0.9 and is clamped to
                    // 0.952381. A startScale of 0 gives an infinite ratio, which is clamped to
                    // 1.05.
                    ds = (curScale) / startScale;
                  
                    
                    if(ds>1.05f)
						ds = 1.05f;
					else if(ds<0.952381f)
						ds = 0.952381f;
					
                }

            }

            oldCenterPoint1.set(startPoint1);
            oldCenterPoint2.set(startPoint2);
            newCenterPoint1.set(gesture.point1);
            newCenterPoint2.set(gesture.point2);

            // dx and dy are the shift of the finger midpoint between events, so a pinch also pans.
            float oldx = (oldCenterPoint1.x + oldCenterPoint2.x) / 2;
            float oldy = (oldCenterPoint1.y + oldCenterPoint2.y) / 2;


            float newx = (newCenterPoint1.x + newCenterPoint2.x) / 2;
            float newy = (newCenterPoint1.y + newCenterPoint2.y) / 2;

            dx = newx - oldx;
            dy = newy - oldy;


            edCenter = new EditorState();
            edCenter.x = newx;
            edCenter.y = newy;


            // The current values become the previous ones for the next event.
            startPoint1.set(newCenterPoint1);
            startPoint2.set(newCenterPoint2);

            startScale = currentScale;
            startAngle = currentAngle;

        }


        // gestureStarted is true only on the first event of each phase.
        if (!firstMove && !firstGesture) {
            gestureStarted = false;
        } else {
            firstMove = false;
            firstGesture = false;
            gestureStarted = true;
        }
        
        if (!controlsEnabled) {
            return;
        }

        try {
            applyTransform(dx,dy,ds,gestureStarted,numPoints,gesture,edCenter,da);
        } catch (Exception e) {
        	e.printStackTrace();
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
          }

        return;

    }

    private int lastHitIndex;

    /**
     * Picks who receives the deltas on each event: a control handle, a decoration or the
     * background image. It does this through hit codes and flags that latch for the rest of the
     * gesture. valid is gestureStarted from handleGesture. On the event that ends a gesture, it
     * clears those flags and, when dragPending is set, carries out the action of the touched
     * handle.
     */
    private void applyTransform(float dx, float dy,
                                float ds,
                                Boolean valid, int pointerCount, TouchGesture gesture, EditorState edCenter, double da){
    	
        // On a phase's first event, this is the point just touched.
        hitIndex = hitTest(oldCenterPoint1);

        if(hitIndex == HIT_NONE && dragPending && !deleteMode){
            notifyHitIndex(hitIndex);
        }

        // lastHitIndex follows pendingIndex until the fallback is used, then stays fixed for the
        // rest of the gesture. For example, with pendingIndex 2, a touch beside decoration 2 with
        // no pending drag still drags it.
        if (!hitFallbackUsed) {
            lastHitIndex = pendingIndex;
        }

        if (hitIndex == HIT_NONE && !dragPending && lastHitIndex >= 0) {
            hitIndex = lastHitIndex;

            hitFallbackUsed = true;
        }

        // noHit latches: after one miss with no fallback, every later event of the gesture is
        // treated as a miss and goes to the image path.
        if (hitIndex == HIT_NONE) {
            noHit = true;
        }

        if (noHit) {
            hitIndex = HIT_NONE;
        }

        // Delete mode latches. Once the delete control is hit, every later event of the gesture
        // reports HIT_DELETE, even if the finger leaves the control.
        if (deleteMode) {
            hitIndex = HIT_DELETE;
        }

        // A delete hit on the sticker controls also enters delete mode.
        if (hitIndex == HIT_DELETE) {
            deleteMode = true;
        }

        // refreshViews runs at most once per gesture, on the first event that hits a decoration or
        // is in delete or rotate mode; the flag is set again when the gesture ends.
        if (refreshPending && (hitIndex >= 0 || deleteMode || rotateMode)) {


            refreshPending = false;
            refreshViews();
        }

        // Handle actions happen only here and only with dragPending set. A miss dismisses the
        // controls unless lockDelete is set, a delete hit removes the last decoration, and an
        // effect hit replaces the last decoration's bitmap. These actions use the last entry
        // because new and dragged decorations end up there.
        if (gestureEnded) {
            refreshPending = true;

            multiTouchMode = false;
            rotateMode = false;
            deleteMode = false;
            noHit = false;
            hitFallbackUsed = false;

            if(hitIndex == HIT_NONE && dragPending && decorations.size() >0 && !lockDelete)   
            	decorationControls.dismiss();
            
            if (hitIndex == HIT_DELETE && dragPending && decorations.size() >0) {
            	// Keeps the deleted decoration's image matrix in lastMatrix before its view leaves
            	// the layout.
            	lastMatrix = decorations.get(decorations.size() - 1).imageView.getImageMatrix();
            	removeDecorationAt(decorations.size() - 1);
            	if(decorations.size() == 0)
            		orderDirty = true;
            }
            
            if (hitIndex == HIT_EFFECT && dragPending && decorations.size() >0) {
            	Decoration decoration = decorations.get(decorations.size() - 1);
            	// The current bitmap is passed to applyEffect, and the returned bitmap replaces
            	// it.
            	decoration.setBitmap(BitmapUtils.applyEffect(ImageConstants.DECORATION_EFFECT,decoration.getBitmap(),false));
            	decoration.refresh();   	
            }
              
            imageController.onGestureFinished();

            return;
        }

        if (gestureEnded) {
            if (this.selectedIndex >= 0) {
                refreshViews();
            }
        }

        // Only on a phase's first event does the hit choose the selection. A rotate hit with a
        // selection enters rotate mode, a miss deselects, and a decoration index selects that
        // decoration; later events keep that choice.
        if (valid) {
            if (hitIndex == HIT_ROTATE && this.selectedIndex >= 0) {
                rotateMode = true;
            }

            if (hitIndex == HIT_NONE) {
                this.selectedIndex = -1;
            }

            if (hitIndex >= 0) {
                this.selectedIndex = hitIndex;
            }
        }

        // Image path, used for misses and for two-finger events before rotate mode. Two fingers
        // with a selection switch to multi-touch rotate mode and move nothing on this event. Two
        // fingers without a selection scale and pan the image around the midpoint. One finger only
        // pans. Three or more fingers on a miss move nothing.
        if ((hitIndex == HIT_NONE || pointerCount == 2) && !rotateMode) {
            if (pointerCount == 2) {
                if (this.selectedIndex >= 0) {
                    rotateMode = true;
                    multiTouchMode = true;
                }
                else{
                	imageController.transform(dx,dy,ds,false,oldCenterPoint1,newCenterPoint1,edCenter);
                }
            }

            if (pointerCount == 1) {
            	imageController.transform(dx,dy,1.0f,false,oldCenterPoint1,newCenterPoint1,null);
            }

            if (this.selectedIndex >= 0) {
                decorationControls.show(this.selectedIndex);
            }

            return;
        }

        // Control hits without a selection act on the top decoration.
        if (this.selectedIndex == -1) {
            this.selectedIndex = decorations.size() - 1;
        }

        // In rotate mode, the selected sticker receives da and the multi-touch flag and keeps its
        // place in the stack.
        if (rotateMode) {
            Sticker sticker = (Sticker) decorations.get(this.selectedIndex);
            sticker.transform(dx, dy, ds, true, oldCenterPoint1, newCenterPoint1, multiTouchMode,da);
        } else {
            int n = decorations.size();

            if (this.selectedIndex >= n || this.selectedIndex < 0)
                this.selectedIndex = n - 1;

            if (this.selectedIndex < 0)
                return;

            Sticker sticker = (Sticker) decorations.get(this.selectedIndex);


            // Move the touched decoration to the top of the stack.
            if (this.selectedIndex != n - 1) {
                // Re-appending the entry and bringing its view to the front keep list order and
                // view order in step.
                orderDirty = true;
                decorations.remove(this.selectedIndex);
                decorations.add(sticker);
                sticker.imageView.bringToFront();
            }

            // After the reorder, the selection is the last index, which the end-of-gesture actions
            // use.
            this.selectedIndex = n - 1;
            sticker = (Sticker) decorations.get(this.selectedIndex);
            
            sticker.transform(dx, dy, ds, false, oldCenterPoint1, newCenterPoint1);
            
            if (gesture.shouldNotify()) {
                notifyChanged();
            }
            
            if (gestureEnded) {
            	imageController.onGestureFinished();
            }

            
        }

        if (this.selectedIndex >= 0) {
            decorationControls.show(this.selectedIndex);
        }
    }

    // Hit codes returned by hitTest; non-negative values are decoration indexes.
    public final int HIT_NONE = -1;
    public final int HIT_ROTATE = -2;
    public final int HIT_DELETE = -3;
    public final int HIT_EFFECT = -4;
    public final int HIT_CONTROL_D = -5;


    /**
     * hitIndex holds the latest hit code; selectedIndex is the decoration being edited, or -1.
     */
    public int hitIndex = HIT_NONE;
    public int selectedIndex = -1;
    public Boolean gestureEnded = false;
    public Boolean gestureStarted = false;
    /**
     * Flags latched during a gesture and cleared on its last event; refreshPending works the other
     * way, set at the end and cleared by the one refresh per gesture.
     */
    public Boolean rotateMode = false;
    public Boolean deleteMode = false;
    public Boolean noHit = false;
    public Boolean hitFallbackUsed = false;
    public Boolean multiTouchMode = false;
    public Boolean refreshPending = true;

    /**
     * Checks in priority order: sticker handles when stickers are enabled; then visible decoration
     * handles (rotate, delete, effect) when controls are enabled; then touchable decorations from
     * the top down, so overlapping decorations resolve to the upper one. Each test passes a
     * tolerance of 10.
     */
    private int hitTest(EditorState point) {
        Decoration decoration;

        if (stickerEnabled && stickerControls.visible) {
        	 if (stickerControls.hitRotate(point, 10)){
        		 return HIT_ROTATE;
        	 }
             if (stickerControls.hitDelete(point, 10)){
            	 return HIT_DELETE;
             }  
        }
        
        if (controlsEnabled && decorationControls != null) {
            if (decorationControls.visible) {
                if (decorationControls.hitRotate(point, 10)){
                    return HIT_ROTATE;
                }
                if (decorationControls.hitDelete(point, 10)){
                    return HIT_DELETE;
                }  
                if (decorationControls.hitEffect(point, 10)){
                	return HIT_EFFECT;
                }
            }
        }

        int count = decorations.size();

        for (int index = count - 1; index >= 0; index--) {
            decoration = decorations.get(index);

            if (decoration == null)
                continue;

            if (!decoration.isTouchable())
                continue;

            if (decoration.containsPoint(point, 10)) {
                return index;
            }
        }
        return HIT_NONE;
    }

    private void notifyHitIndex(int index) {
        if(listener != null) {
            listener.onHitIndexChanged(index);
        }
    }

    public Boolean viewsVisible = true;

    /**
     * Makes every decoration view visible, then tells the listener the decorations changed.
     */
    public void refreshViews() {

        viewsVisible = true;

        if (decorations != null) {
            for (Iterator<Decoration> iter = decorations.iterator(); iter.hasNext();) {
                Decoration decor = iter.next();
                decor.getImageView().setVisibility(View.VISIBLE);
            }
        }
        notifyChanged();
    }


    private void notifyChanged(){
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Starts true and is set again when the stack order changes or a delete empties the list.
     */
    public boolean orderDirty = true;



    /**
     * Throws IllegalArgumentException for an index outside the list. Clearing pendingIndex stops
     * applyTransform from falling back to a stale index. The view leaves the layout, the selection
     * and both control sets are reset, and the listener receives the removed entry through
     * onStickerRemoved.
     */
    public void removeDecorationAt(int index) {
        if (index < 0 || index >= decorations.size()) {
            throw new IllegalArgumentException();
        }

        pendingIndex = -1;
        
        Decoration decoration = decorations.get(index);
        ImageView view = decoration.imageView;

        decorations.remove(index);
        layout.removeView(view);
        this.resetSelectionIndex();
        if (stickerControls != null) {
            stickerControls.hide();
        }
        if (decorationControls != null) {
            decorationControls.hide();
        }
        notifyRemoved((Sticker)decoration);
    }


    private void notifyRemoved(Sticker sticker){
        if (listener != null) {
            listener.onStickerRemoved(sticker);
        }
    }

    private void notifyEntryRemoved(Decoration entry){
        if (listener != null) {
            listener.onEntryRemoved(entry);
        }
    }
}
