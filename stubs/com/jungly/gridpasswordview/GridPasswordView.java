// Small replacement of GridPasswordView (com.jungly.gridpasswordview), written from the app's calls in
// ValidateCodeActivityFragment: an EditText limited to 6 characters that draws them one per cell of
// a grid. Every change calls OnPasswordChangedListener.onTextChanged; filling the last cell also
// calls onInputFinish. Inflated from a layout, so it has the (Context, AttributeSet) constructor.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Unlike the library's view, which is a LinearLayout holding one cell view per character over a
 * hidden input, this is a single EditText that draws its own cells.
 */
public class GridPasswordView extends EditText {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    /**
     * There are always six cells. The library reads the cell count, colours and sizes from its gpv
     * layout attributes, and this stub reads none of them.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean passwordVisible = false;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The grid draws the characters itself.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextColor(Color.TRANSPARENT);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(Math.max(1f, density));
        gridPaint.setColor(Color.parseColor("#CCCCCC"));
        setMinimumHeight(Math.round(44 * density));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** true shows the characters, false shows a dot in each filled cell. */
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        invalidate();
    }

    public void setPasswordType(PasswordType type) {
        if (type == PasswordType.NUMBER) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        setCursorVisible(false);
    }

    public void clearPassword() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = gridPaint.getStrokeWidth() / 2f;
        float w = getWidth() - 2 * half;
        float h = getHeight() - 2 * half;
        float cell = w / PASSWORD_LENGTH;
        canvas.drawRect(half, half, half + w, half + h, gridPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(half + i * cell, half, half + i * cell, half + h, gridPaint);
        }
        CharSequence text = getText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = half + h / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < text.length() && i < PASSWORD_LENGTH; i++) {
            float cx = half + cell * i + cell / 2f;
            if (passwordVisible) {
                canvas.drawText(String.valueOf(text.charAt(i)), cx, baseline, textPaint);
            } else {
                canvas.drawCircle(cx, half + h / 2f, Math.min(cell, h) / 8f, textPaint);
            }
        }
    }
}
