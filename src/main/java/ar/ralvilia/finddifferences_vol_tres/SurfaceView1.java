package ar.ralvilia.finddifferences_vol_tres;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Touches are checked against a same-size mask bitmap: an opaque pixel means a difference, a
 * transparent one a miss.
 */
public class SurfaceView1 extends SurfaceView implements View.OnTouchListener {

	private static final int REMOVE_FAIL = 0;
	private int width;
	private int height;
	private int differenceBitmapResource;
	private Bitmap differencesBitmap;
	private Bitmap failBitmap;
	private Timer timer = null;
	private TimerTask timerTask = null; 
	private ArrayList<Circle> circles = new ArrayList<Circle>();
	private Vector<Fail> faileds = new Vector<Fail>();
	private Paint circlesPaint;
	private boolean loadedResources;
	private int failWidth;
	private int failHeight;
	private FindDifferencesGameActivity findDifferencesGameActivity;


	public SurfaceView1(Context context,AttributeSet attrs) {
		super(context,attrs);
		circlesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlesPaint.setColor(Color.WHITE);
		circlesPaint.setStyle(Paint.Style.STROKE);
		circlesPaint.setStrokeWidth(3);
		
		timer = new Timer();
			
		loadedResources = false; 
		
		// The timer thread cannot redraw the view, so it posts REMOVE_FAIL here to invalidate on
		// the thread that owns the handler.
		handler = new Handler() {

			@Override
			public void handleMessage(Message m) {
				switch (m.what) {
				case REMOVE_FAIL:					
					invalidate();
					break;
				}
				
			}
			
		};
		
	}

	/**
	 * Empty all collections and recycle all bitmaps. 
	 */
	public void empty() {
		circles.clear();
		faileds.clear();
		
		// Both bitmaps are created only in the first onDraw, so calling empty() before the view
		// has been drawn would dereference null.
		differencesBitmap.recycle();
		failBitmap.recycle();
		
		getBackground().setCallback(null);
	}
	
	public void setDifferenceBitmapResource (int differenceBitmapResource) {
		this.differenceBitmapResource = differenceBitmapResource;
	}

	public void setFindDifferencesGameActivity(FindDifferencesGameActivity findDifferencesGameActivity) {
		this.findDifferencesGameActivity = findDifferencesGameActivity;
	}
	
	
	
	
	private Handler handler;
	
	

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		/*
		 * If we don't have a thread to remove all fails, we create a new thread to run every 1 second to remove 
		 * fails that happened 1 second before.
		 * 
		 */		
		
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					removeFails();
				}
			};
			// Runs immediately and then every 1000 ms for as long as the timer lives; the task is
			// created only once per view.
			timer.schedule(timerTask,0,1000);
		}
		
		// GET X AND Y FOR PIXEL
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();
		int pixel = 0;
		boolean transparent;


		// With no mask yet, or a touch below the view, pixel stays 0 and the touch counts as a
		// miss.
		if (differencesBitmap != null && y<height)
			pixel = differencesBitmap.getPixel(x,y);

		// GET ALPHA CHANNEL
		transparent = ((0xFF000000 & pixel)==0);

		// IF THE USER PRESSED A TRANSPARENT PIXEL WE HAVE A DIFFERENCE MISS
		if (!transparent) {
			
			// WE CREATE A CIRCLE ONLY IF THE USER DID NOT PRESS IN A DIFFERENCE ALREADY FOUND.
			if (!isDrawed(x,y)) {
				int minX = getMinX(x,y);
				int maxX = getMaxX(x,y);
				int minY = getMinY(x,y);
				int maxY = getMaxY(x,y);

				// WE GET RADIUS FOR CIRCLE.
				int radius;
	
				// The larger extent becomes the diameter. Example: x from 100 to 140 and y from 50
				// to 70 give radius 20.
				if (maxX-minX > maxY-minY) {
					radius = (maxX-minX)/2;
				} else {
					radius = (maxY-minY)/2;
				}
				
				// WE CREATE CIRCLE
				Circle circle = new Circle((maxX+minX)/2,(maxY+minY)/2,radius,radius+width/40);
				// ADD TO GAME SURFACEVIEW COLLECTION OF CIRCLES 
				circles.add(circle);
				// ADD TO GAME ACTIVITY COLLECTION OF ALL CIRCLES WHEN THE GAME FINISH WE DRAW THEM.
				findDifferencesGameActivity.allCircles.add(circle);
				
				findDifferencesGameActivity.differenceFind();
				
			}
		} else {
			// WE ADD TO THE COLLECTION A FAIL WITH THE CURRENT TIME
			faileds.add(new Fail (x,y,System.currentTimeMillis()));
			
			// CALL METHOD FAIL IN THE GAME ACTIVITY TO WRITE IN THE FAIL TEXTBOX AND PLAY FAIL SOUND.
			findDifferencesGameActivity.fail();
		}

		invalidate();

		// Returning false leaves the touch unconsumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		
		// Sizes and bitmaps are fixed at the first draw; a later size change does not rescale
		// them.
		if (!loadedResources) {
			width = this.getMeasuredWidth();
			height = this.getMeasuredHeight();
			
			Bitmap auxDifferences = BitmapFactory.decodeResource(getResources(), differenceBitmapResource);
			differencesBitmap = Bitmap.createScaledBitmap(auxDifferences, width, height, true);
			auxDifferences.recycle();
			
			Bitmap auxFail = BitmapFactory.decodeResource(getResources(), R.drawable.fail);
			failWidth = width/10;
			// The fail marker is square, with both sides taken from the width, and it is drawn
			// centered on the touch point.
			failHeight = width/10;
			
			failBitmap = Bitmap.createScaledBitmap(auxFail, failWidth, failHeight, true);
			auxFail.recycle();
			loadedResources = true;
		}
		super.onDraw(canvas);

		for (int i=0;i<circles.size();i++)
			canvas.drawCircle(circles.get(i).x,circles.get(i).y,circles.get(i).radius,circlesPaint);

		// Holding the list's lock keeps the timer thread from removing a fail between the size
		// check and the read.
		synchronized (faileds) {
			for (int i=0;i<faileds.size();i++) {
				Fail fail = faileds.elementAt(i);
				canvas.drawBitmap(failBitmap,fail.x-failWidth/2,fail.y-failHeight/2,null);
			}
		}
			
	}
	
	/**
	 * The fail timer ends with the view, when its screen is destroyed.
	 */
	@Override
	protected void onDetachedFromWindow() {
		timer.cancel();
		super.onDetachedFromWindow();
	}
	
	/**
	 * Removes fails older than one second and asks for a redraw if any was removed.
	 */
	private void removeFails() {
		boolean isRemoved = false;
		// The same lock keeps empty() on the UI thread from clearing the list inside the loop.
		synchronized (faileds) {
			for (int i=0;i<faileds.size();i++) {
				Fail fail = faileds.elementAt(i);
				
				// A fail is removed once it is more than one second old.
				if (System.currentTimeMillis() - fail.time > 1000) {
					// i steps back so that the fail shifted into this slot is checked too.
					faileds.removeElementAt(i--);
					isRemoved = true;
				}
			}
		}
		if (isRemoved) {
			Message msg = handler.obtainMessage();
			msg.what = REMOVE_FAIL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Tells whether the point lies inside the square around a circle already found.
	 */
	public boolean isDrawed(int x, int y) {
		

		int xx;
		int yy;
		int radiusAux;

		int size = findDifferencesGameActivity.allCircles.size();
		ArrayList<Circle> auxCircles = findDifferencesGameActivity.allCircles;

		for (int i=0;i<size;i++) {
			final Circle circle = auxCircles.get(i);
			xx = circle.x;
			yy = circle.y;
			radiusAux = circle.radiusAux;

			// The test uses a square of half-side radiusAux, not a circle, and reads the
			// activity's list so that circles from every view count.
			if (x>= xx-radiusAux && x<= xx+radiusAux &&
					y>= yy-radiusAux && y<= yy+radiusAux)
				return true;
		}

		return false;
	}

	// The getMin/getMax methods walk from the touched pixel until a transparent pixel or the border is reached.
	private int getMinX(int x, int y) {

		int xx;

		// The post-decrement moves one step past the last pixel read, so the result usually lies
		// one pixel beyond the opaque run; the bound stops at 0 or width and height.
		for (xx=x;xx>0 && (!((0xFF000000 & (differencesBitmap !=null? 
				differencesBitmap.getPixel(xx--,y): 
					0))==0)););
		return xx;
	}

	private int getMaxX(int x, int y) {
		int xx;

		for (xx=x;xx<width && (!((0xFF000000 & (differencesBitmap !=null? 
				differencesBitmap.getPixel(xx++,y):
					0))==0)););
		return xx;
	}

	private int getMinY(int x, int y) {
		int yy;

		for (yy=y;yy>0 && (!((0xFF000000 & (differencesBitmap !=null? 
				differencesBitmap.getPixel(x,yy--):
					0))==0)););
		return yy;	
	}

	private int getMaxY(int x, int y) {
		int yy;

		for (yy=y;yy<height && (!((0xFF000000 & (differencesBitmap !=null? 
				differencesBitmap.getPixel(x,yy++):
					0))==0)););
		return yy;
	}


	
	
}
