package com.syvinor.applock.business.security;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvinor.applock.R;

import java.util.ArrayList;
import java.util.List;

import app.biometric.OnNodeTouchListener;

/**
 * Pattern grid: the user links nodes with a finger; on release the linked node numbers go to the
 * finish callback, whose answer (0 set, 1 correct, 2 wrong) colours the pattern.
 */
public class PatternLockView extends RelativeLayout {
    public static final int CODE_PASSWORD_SET = 0;
    public static final int CODE_PASSWORD_CORRECT = 1;
    public static final int CODE_PASSWORD_ERROR = 2;
    private static final long RESET_DELAY_MS = 1000L;

    public interface PatternFinishCallback {
        int onFinish(PatternResult result);
    }

    public interface PatternNodeListener extends OnNodeTouchListener {
    }

    /** The linked nodes as "[1-2-3]". */
    public static class PatternResult {
        public final String string;

        public PatternResult(String string) {
            this.string = string;
        }
    }

    /** The linked nodes; toStoredCode() gives the digits as they are stored ("123"). */
    public static class PatternData extends PatternResult {
        public final List<Integer> ids;

        public PatternData(List<Integer> ids) {
            super(ids.toString().replace(", ", "-"));
            this.ids = ids;
        }

        public String toStoredCode() {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) sb.append(id);
            return sb.toString();
        }
    }

    /** A running replay of a stored pattern; stopped drops its queued steps. */
    public static class PasswordAnimation {
        public final String password;
        public boolean stopped;

        public PasswordAnimation(String password) {
            this.password = password;
        }
    }

    public class Node extends ImageView {
        public final int id;
        public int state;

        Node(Context context, int id) {
            super(context);
            this.id = id;
        }

        public void setState(int state) {
            this.state = state;
            Drawable src;
            if (state == 1) src = nodeHighlightSrc;
            else if (state == 2) src = nodeCorrectSrc;
            else if (state == 3) src = nodeErrorSrc;
            else src = nodeSrc;
            if (src != null) setImageDrawable(src);
            if (state == 1 && nodeOnAnim != 0) startAnimation(AnimationUtils.loadAnimation(getContext(), nodeOnAnim));
        }

        float centerX() {
            return getLeft() + getWidth() / 2f;
        }

        float centerY() {
            return getTop() + getHeight() / 2f;
        }
    }

    private final List<Node> nodes = new ArrayList<>();
    private final List<Node> linked = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = 3;
    private Drawable nodeSrc, nodeHighlightSrc, nodeCorrectSrc, nodeErrorSrc;
    private int nodeOnAnim;
    private int lineColor = Color.WHITE, lineCorrectColor = Color.WHITE, lineErrorColor = Color.RED;
    private boolean enableVibrate;
    private int vibrateTime = 20;
    private boolean touchEnabled = true;
    private boolean finished;
    private float touchX, touchY;
    private PatternFinishCallback callBack;
    private OnNodeTouchListener nodeTouchListener;
    private PasswordAnimation passwordAnimation;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(8f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PatternLockView);
            size = a.getInt(R.styleable.PatternLockView_lock_size, size);
            nodeSrc = a.getDrawable(R.styleable.PatternLockView_lock_nodeSrc);
            nodeHighlightSrc = a.getDrawable(R.styleable.PatternLockView_lock_nodeHighlightSrc);
            nodeCorrectSrc = a.getDrawable(R.styleable.PatternLockView_lock_nodeCorrectSrc);
            nodeErrorSrc = a.getDrawable(R.styleable.PatternLockView_lock_nodeErrorSrc);
            nodeOnAnim = a.getResourceId(R.styleable.PatternLockView_lock_nodeOnAnim, 0);
            lineColor = a.getColor(R.styleable.PatternLockView_lock_lineColor, lineColor);
            lineCorrectColor = a.getColor(R.styleable.PatternLockView_lock_lineCorrectColor, lineCorrectColor);
            lineErrorColor = a.getColor(R.styleable.PatternLockView_lock_lineErrorColor, lineErrorColor);
            linePaint.setStrokeWidth(a.getDimension(R.styleable.PatternLockView_lock_lineWidth, 8f));
            enableVibrate = a.getBoolean(R.styleable.PatternLockView_lock_enableVibrate, false);
            vibrateTime = a.getInt(R.styleable.PatternLockView_lock_vibrateTime, vibrateTime);
            a.recycle();
        }
        linePaint.setColor(lineColor);
    }

    /** Builds size x size nodes, numbered from 1 row by row. */
    public void initNode() {
        removeAllViews();
        nodes.clear();
        linked.clear();
        for (int i = 0; i < size * size; i++) {
            Node node = new Node(getContext(), i + 1);
            node.setState(0);
            nodes.add(node);
            addView(node);
        }
        requestLayout();
    }

    public void setSize(int size) {
        this.size = size;
        initNode();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (size <= 0) return;
        int cell = Math.min(r - l, b - t) / size;
        int nodeSize = cell / 2;
        for (int i = 0; i < nodes.size(); i++) {
            int cx = (i % size) * cell + cell / 2;
            int cy = (i / size) * cell + cell / 2;
            nodes.get(i).layout(cx - nodeSize / 2, cy - nodeSize / 2, cx + nodeSize / 2, cy + nodeSize / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || finished) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Node node = nodeAt(touchX, touchY);
                if (node != null && !linked.contains(node)) {
                    linked.add(node);
                    refreshNode(node, true);
                    if (nodeTouchListener != null) nodeTouchListener.onNodeTouched(node.id);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish();
                return true;
            default:
                return true;
        }
    }

    private Node nodeAt(float x, float y) {
        for (Node node : nodes) {
            if (x >= node.getLeft() && x <= node.getRight() && y >= node.getTop() && y <= node.getBottom()) return node;
        }
        return null;
    }

    private void finish() {
        if (linked.isEmpty()) return;
        finished = true;
        List<Integer> ids = new ArrayList<>();
        for (Node node : linked) ids.add(node.id);
        int code = callBack != null ? callBack.onFinish(new PatternData(ids)) : CODE_PASSWORD_SET;
        int state = code == CODE_PASSWORD_ERROR ? 3 : 2;
        for (Node node : linked) node.setState(state);
        linePaint.setColor(code == CODE_PASSWORD_ERROR ? lineErrorColor : lineCorrectColor);
        invalidate();
        postDelayed(this::reset, RESET_DELAY_MS);
    }

    /** Clears the linked nodes and the line. */
    public void reset() {
        linked.clear();
        finished = false;
        for (Node node : nodes) node.setState(0);
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void refreshNode(Node node, boolean vibrate) {
        node.setState(1);
        if (vibrate && enableVibrate) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(vibrateTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < linked.size(); i++) {
            Node a = linked.get(i - 1), b = linked.get(i);
            canvas.drawLine(a.centerX(), a.centerY(), b.centerX(), b.centerY(), linePaint);
        }
        if (!finished && !linked.isEmpty()) {
            Node last = linked.get(linked.size() - 1);
            canvas.drawLine(last.centerX(), last.centerY(), touchX, touchY, linePaint);
        }
    }

    /** Replays a stored pattern ("123…") node by node. */
    public void showPassword(String password) {
        stopPasswordAnim();
        PasswordAnimation animation = new PasswordAnimation(password);
        passwordAnimation = animation;
        setTouchEnabled(false);
        for (int i = 0; i < password.length(); i++) {
            int id = Character.digit(password.charAt(i), 10);
            if (id < 1 || id > nodes.size()) continue;
            postDelayed(new PatternResetTask(animation, i == 0, this, nodes.get(id - 1)), 300L * i);
        }
        postDelayed(() -> {
            if (!animation.stopped) reset();
            if (passwordAnimation == null || passwordAnimation == animation) setTouchEnabled(true);
        }, 300L * password.length() + RESET_DELAY_MS);
    }

    public void stopPasswordAnim() {
        if (passwordAnimation != null) passwordAnimation.stopped = true;
        passwordAnimation = null;
    }

    public void setCallBack(PatternFinishCallback callBack) {
        this.callBack = callBack;
    }

    public void setOnNodeTouchListener(OnNodeTouchListener listener) {
        this.nodeTouchListener = listener;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }

    public void setNodeSrc(Drawable nodeSrc) {
        this.nodeSrc = nodeSrc;
        for (Node node : nodes) if (node.state == 0) node.setState(0);
    }

    public void setNodeHighlightSrc(Drawable src) {
        this.nodeHighlightSrc = src;
    }

    public void setNodeCorrectSrc(Drawable src) {
        this.nodeCorrectSrc = src;
    }

    public void setNodeErrorSrc(Drawable src) {
        this.nodeErrorSrc = src;
    }

    public void setNodeOnAnim(int animRes) {
        this.nodeOnAnim = animRes;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(color);
    }

    public void setLineCorrectColor(int color) {
        this.lineCorrectColor = color;
    }

    public void setLineErrorColor(int color) {
        this.lineErrorColor = color;
    }
}
