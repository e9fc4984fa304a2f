package com.garvifen.tiny_mind.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PictureTouchListener
    implements android.view.View.OnTouchListener
{

    final ExperActivity activity;
           Matrix matrix;
           Matrix savedMatrix;
           int mode;
           PointF startPoint;
           PointF midPoint;
           float oldDist;

    public PictureTouchListener(ExperActivity experactivity)
    {
        this.activity = experactivity;
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.mode = 0;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.oldDist = 1.0F;
    }

    private float spacing(MotionEvent motionevent)
    {
        float f = motionevent.getX(0) - motionevent.getX(1);
        float f1 = motionevent.getY(0) - motionevent.getY(1);
        return FloatMath.sqrt(f * f + f1 * f1);
    }

    private void midPoint(PointF pointf, MotionEvent motionevent)
    {
        float f = motionevent.getX(0) + motionevent.getX(1);
        float f1 = motionevent.getY(0) + motionevent.getY(1);
        pointf.set(f / 2.0F, f1 / 2.0F);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        ImageView imageview = (ImageView)view;
        
        switch(motionevent.getAction() & 0xff)
        {
        case 0: // '\0'
            matrix.set(imageview.getImageMatrix());
            savedMatrix.set(matrix);
            startPoint.set(motionevent.getX(), motionevent.getY());
            mode = 1;
            break;

        case 5: // '\005'
            oldDist = spacing(motionevent);
            if(oldDist > 10F)
            {
                savedMatrix.set(matrix);
                midPoint(midPoint, motionevent);
                mode = 2;
            }
            break;

        case 6: // '\006'
        case 1: // '\001'
            mode = 0;
            break;

        case 2: // '\002'
            if(mode == 1)
            {
                matrix.set(savedMatrix);
                matrix.postTranslate(motionevent.getX() - startPoint.x, motionevent.getY() - startPoint.y);
            }
            else
            if(mode == 2)
            {
                float f = spacing(motionevent);
                if(f > 10F)
                {
                    matrix.set(savedMatrix);
                    float f1 = f / oldDist;
                    matrix.postScale(f1, f1, midPoint.x, midPoint.y);
                }
            }
            break;

        default:
            break;
        }
        imageview.setImageMatrix(matrix);
        return true;
    }
}
