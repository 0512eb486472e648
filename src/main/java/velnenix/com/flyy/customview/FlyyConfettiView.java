package velnenix.com.flyy.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Random;

import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * The reward popups' confetti: dots scattered over the view in the colours that
 * FlyyColor.setColorList stored (none when that list is empty).
 */
public class FlyyConfettiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FlyyConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes no room of its own: it only covers what its parent measured for the other views. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Integer> colors = FlyyUtility.confettiColorsList;
        Random random = new Random(1);
        for (int i = 0; i < 40 && !colors.isEmpty(); i++) {
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawCircle(random.nextFloat() * getWidth(), random.nextFloat() * getHeight(), FlyyUtility.dpToPx(3), paint);
        }
    }
}
