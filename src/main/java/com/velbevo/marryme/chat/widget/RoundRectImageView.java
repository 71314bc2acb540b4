package com.velbevo.marryme.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws bitmap images with rounded corners, stretched over the whole view; other
 * drawables draw as in a plain ImageView.
 */
public class RoundRectImageView extends ImageView {


    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectImageView(Context context) {
        this(context,null,0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // Corners come from an offscreen copy. A rounded rectangle is drawn first, then SRC_IN
            // keeps bitmap pixels only where that shape is.
            Bitmap bitmap =((BitmapDrawable)drawable).getBitmap();
            Bitmap target=Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas targetCanvas=new Canvas(target);//指定另一块画布
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  //Rect源图
            RectF rectF = new RectF(rect);  //RectF目标
            // The radius is in bitmap pixels and the result is scaled to the view. A 200 px bitmap
            // shown 400 px wide therefore gets corners about 20 px across.
            float roundPx = 10;
            targetCanvas.drawRoundRect(rectF , roundPx, roundPx, paint);
            //设置交集
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            targetCanvas.drawBitmap(bitmap, rect, rect, paint);
            Rect sourceRect = new Rect(0,0,target.getWidth(), target.getHeight());
            Rect targetRect=new Rect(0,0,getWidth(),getHeight());
            // Clearing SRC_IN lets the final draw onto the view composite normally; the mode is set
            // again on every draw, and the paint keeps its anti-aliasing.
            paint.setXfermode(null);
            canvas.drawBitmap(target, sourceRect, targetRect,paint);
        } else {
            super.onDraw(canvas);
        }

    }
}
