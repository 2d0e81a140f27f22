/*
 * Gives a Bitmap an anchor-based drawing interface on top of an Android Canvas. The constructor
 * saves the plain canvas state. translate records the total offset, which setClip needs because it
 * restores that saved state and then reapplies the translation. One Paint is shared by all calls,
 * and its style stays FILL between calls.
 */
package com.lorrivex.pex.Zvirata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics {
	/**
	 * Anchors are bit flags to combine with |, for example TOP|LEFT.
	 */
	public static int 
	BOTTOM = 1,
	HCENTER = 2,
	LEFT = 4,
	RIGHT = 8,
	TOP = 16,
	VCENTER = 32;
	
	private Bitmap bmp;
	private Paint myPaint;
	private Canvas myCanvas;
	private int transX=0,transY=0;
	public Graphics(Bitmap img){
		bmp=img;
		myPaint=new Paint();
		myCanvas=new Canvas(img);
		// Saves the untranslated, unclipped state that setClip restores each time.
		myCanvas.save();
	}
	public void clipRect(int x,int y,int width,int height){
         myCanvas.clipRect(x,y,(x+width),(y+height));
	}
	public void drawImage(Bitmap bitmap, int x, int y, int anch){
		// Anchor 0 means TOP|LEFT.
		if(anch==0){
			anch=TOP|LEFT;
		}
		int anx,any;
		// LEFT takes precedence over HCENTER. If neither is set, x is the right edge. For a bitmap
		// 40 wide at x=100, HCENTER draws at 80 and the right-edge case at 60.
		if((anch&LEFT)!=0){
			anx=x;
		}else if ((anch&HCENTER)!=0){
			anx=x-bitmap.getWidth()/2;
		}else{
			anx=x-bitmap.getWidth();
		}
		if((anch&TOP)!=0){
			any=y;
		}else if ((anch&VCENTER)!=0){
			any=y-bitmap.getHeight()/2;
		}else{
			any=y-bitmap.getHeight();
		}
		myCanvas.drawBitmap(bitmap, anx, any, null);
	}
	public void drawLine(int x1,int y1,int x2,int y2){
		myCanvas.drawLine(x1,y1,x2,y2, myPaint);
	}
	public void drawRect(int x,int y,int width,int height){
		// an outline; fillRect fills
		myPaint.setStyle(Paint.Style.STROKE);
		myCanvas.drawRect(x,y,(x+width),(y+height), myPaint);
		// Restoring FILL matters because fillRect draws with whatever style is current.
		myPaint.setStyle(Paint.Style.FILL);
	}
	public void drawRGB(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha){
		myCanvas.drawBitmap(colors, offset, stride,x,y,width,height,hasAlpha,myPaint);
	}
	/**
	 * The anchor is ignored, and Canvas.drawText treats y as the text baseline.
	 */
	public void drawString(String s, int x, int y, int anchor){
		myCanvas.drawText(s,x,y,myPaint);
	}
	public void fillRect(int x,int y,int width,int height) {
		myCanvas.drawRect(x, y, (x+width), (y+height), myPaint);
	}
	public Bitmap getBitmap(){
		return bmp;
	}
	public int getClipWidth(){
		return myCanvas.getClipBounds().width();
	}
	public int getClipHeight(){
		return myCanvas.getClipBounds().height();
	}
	public int getClipX(){
		return myCanvas.getClipBounds().left;
	}
	public int getClipY(){
		return myCanvas.getClipBounds().top;
	}
	public int getTranslateX(){
		return transX;
	}
	public int getTranslateY(){
		return transY;
	}
	public void translate(int x,int y){
		transX+=x;
		transY+=y;
		myCanvas.translate(x,y);
	}
	/**
	 * Replaces the clip rather than intersecting with it: the canvas returns to its saved state,
	 * the accumulated translation is reapplied, and then the new rectangle is clipped.
	 */
	public void setClip(int x,int y,int width,int height){
		myCanvas.restore();
		myCanvas.save();
		myCanvas.translate(transX, transY);
		myCanvas.clipRect(x,y,(x+width),(y+height));
	}
	public void setColor(int c){
		// Setting the alpha bits makes every colour opaque, so 0x00FF00 becomes opaque green.
		myPaint.setColor(0xFF000000|c);
	}
}
