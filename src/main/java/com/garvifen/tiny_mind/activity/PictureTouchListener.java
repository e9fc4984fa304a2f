/*
 * Adds drag and pinch-zoom to an ImageView. On first touch it snapshots the view's current image
 * matrix, and moving one finger translates a copy of that snapshot. A second finger far enough
 * away switches to scaling around the midpoint between the two fingers. The field mode carries the
 * gesture state across events (0 none, 1 drag, 2 zoom), and the resulting matrix is applied to the
 * view after every event.
 */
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
           /**
            * Finger distance at the moment the second pointer went down; it is the divisor for the
            * zoom scale.
            */
           float oldDist;

    public PictureTouchListener(ExperActivity activity)
    {
        this.activity = activity;
        this.matrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.mode = 0;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.oldDist = 1.0F;
    }

    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance between the first two pointers; points (0,0) and (30,40) give 50.
        return FloatMath.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0F, y / 2.0F);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        ImageView imageview = (ImageView)view;
        
        // ACTION_MASK strips the pointer-index bits so a second finger's down or up matches the
        // POINTER cases.
        switch(event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
            matrix.set(imageview.getImageMatrix());
            savedMatrix.set(matrix);
            startPoint.set(event.getX(), event.getY());
            mode = 1;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            // A second finger closer than 10 pixels is ignored, so the scale ratio never divides
            // by a tiny distance and drag mode stays active.
            if(oldDist > 10F)
            {
                savedMatrix.set(matrix);
                midPoint(midPoint, event);
                mode = 2;
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, and moves do nothing until a new first touch.
            mode = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            if(mode == 1)
            {
                matrix.set(savedMatrix);
                // The offset is always measured from the start point against the saved matrix, not
                // added to the previous move, so small steps do not accumulate.
                matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
            }
            else
            if(mode == 2)
            {
                float newDist = spacing(event);
                if(newDist > 10F)
                {
                    matrix.set(savedMatrix);
                    // The scale is relative to the pinch start: fingers 50 apart spreading to 100
                    // give a scale of 2 around midPoint.
                    float scale = newDist / oldDist;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;

        default:
            break;
        }
        // Applied for every event type. Returning true keeps the view receiving the rest of the
        // gesture.
        imageview.setImageMatrix(matrix);
        return true;
    }
}
