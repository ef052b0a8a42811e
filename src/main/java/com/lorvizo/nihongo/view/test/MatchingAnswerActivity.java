/*
 * Lets the user draw an answer on a square drawing panel and compare it side by side with a page
 * loaded into a WebView from the URL passed as the "data" intent extra. onCreate sets things up in
 * a fixed order: views and the extra are read first, then the toolbar, then the page load, then
 * the button listeners. The isCompare flag and drawView.isDraw switch between drawing mode and
 * compare mode. Delete and undo act only in drawing mode, while rewrite works in either mode and
 * clears the drawing. Label colours show whether the buttons can act, and mode changes are shown
 * by scaling both panels.
 */
package com.lorvizo.nihongo.view.test;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.nihongo.R;
import com.lorvizo.nihongo.utils.CustomView;

public class MatchingAnswerActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llnClear, llnWv, llnDraw, llnUndo, llnCompare, llnReWrite;
    private Toolbar tbDrawing;
    private WebView wvContent;
    private DrawView drawView;
    /**
     * Overwritten in initView with the intent extra before loadData reads it, so the order of
     * calls in onCreate matters.
     */
    private String data = "";
    private TextView tblDelete, tblUndo, tblCompare;
    /**
     * True while both panels are shown shrunk side by side; delete and undo are ignored then.
     */
    private boolean isCompare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_answer);
        // Must run first: it binds every view field and sets data, which actionBar, loadData and
        // actionClick all depend on.
        initView();
        actionBar();
        loadData();
        // llnDelete, the fourth clickable view used in onClick, gets its listener under the name
        // llnClear.
        actionClick();
    }

    private void actionClick() {
        llnCompare.setOnClickListener(this);
        llnClear.setOnClickListener(this);
        llnUndo.setOnClickListener(this);
        llnReWrite.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        // A plain WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.loadUrl(data);
    }

    private void actionBar() {
        setSupportActionBar(tbDrawing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon simply closes the activity via finish() instead of using parent
        // navigation.
        tbDrawing.setNavigationIcon(getResources().getDrawable(R.drawable.ic_toolbar_white));
        tbDrawing.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        tbDrawing = (Toolbar) findViewById(R.id.tbDrawing);
        wvContent = (WebView) findViewById(R.id.wvContent);
        drawView = (DrawView) findViewById(R.id.draw_view);
        llnClear = (LinearLayout) findViewById(R.id.llnDelete);
        llnWv = (LinearLayout) findViewById(R.id.llnWv);
        llnDraw = (LinearLayout) findViewById(R.id.llnDraw);
        llnUndo = (LinearLayout) findViewById(R.id.llnUndo);
        llnCompare = (LinearLayout) findViewById(R.id.llnCompare);
        llnReWrite = (LinearLayout) findViewById(R.id.llnReWrite);
        tblDelete = (TextView) findViewById(R.id.tblDelete);
        tblUndo = (TextView) findViewById(R.id.tblUndo);
        tblCompare = (TextView) findViewById(R.id.tblCompare);
        LinearLayout llnHeight = (LinearLayout) findViewById(R.id.llnHeight);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both panels are made square with a side 20 px less than the screen width, e.g. 1080 px
        // wide gives 1060 x 1060.
        int width = displayMetrics.widthPixels - 20;
        llnDraw.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        llnHeight.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // Re-run after every clear, rewrite and undo with freshly read display metrics.
        drawView.init(displayMetrics);
        data = getIntent().getStringExtra("data");
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tblDelete.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_delete));
                tblUndo.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_undo));
                tblCompare.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_compare));
                // Returning false leaves the event unconsumed, so DrawView still handles the
                // stroke; any touch only re-enables the three label colours.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llnDelete) {
            // Clearing is blocked while comparing, so the compared drawing cannot be wiped from
            // under the reference page.
            if (!isCompare) {
                tblDelete.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_delete_disable));
                tblUndo.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_undo_disable));
                tblCompare.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_compare_disable));
                drawView.clear();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                drawView.init(displayMetrics);
            }
        } else if (id == R.id.llnReWrite) {
            tblDelete.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_delete_disable));
            tblUndo.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_undo_disable));
            tblCompare.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_compare_disable));
            // Rewrite works in any mode: it leaves compare, hides the page and re-enables drawing.
            isCompare = false;
            wvContent.setVisibility(View.INVISIBLE);
            drawView.clear();
            drawView.isDraw = true;
            // Scaling from 1 to 1 starts a new set that replaces any running compare animation,
            // which puts both panels back at full size.
            applyAnimation(0f, llnDraw, 1.0f);
            applyAnimation(1f, llnWv, 1.0f);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            drawView.init(displayMetrics);
        } else if (id == R.id.llnCompare) {
            int pathSize = drawView.paths.size();
            // Compare needs at least one stroke; with none, the click does nothing in either mode.
            if (!isCompare && pathSize > 0) {
                wvContent.setVisibility(View.VISIBLE);
                isCompare = true;
                tblDelete.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_delete_disable));
                tblUndo.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_undo_disable));
                drawView.isDraw = false;
                // Pivot x 0 shrinks the drawing toward its left edge and pivot x 1 shrinks the
                // page toward its right edge, both to half size around their vertical centres, so
                // they sit side by side.
                applyAnimation(0f, llnDraw, 0.5f);
                applyAnimation(1f, llnWv, 0.5f);
            } else if (pathSize > 0) {
                isCompare = false;
                drawView.isDraw = true;
                tblDelete.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_delete));
                tblUndo.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_undo));
                applyAnimationReverse(0f, llnDraw, 1.0f);
                applyAnimationReverse(1f, llnWv, 1.0f);
            }
        } else if (id == R.id.llnUndo) {
            int pathSize = drawView.paths.size();
            if (pathSize > 0 && !isCompare) {
                // The last stroke is dropped from paths before drawView.undo() and the re-init
                // run.
                drawView.paths.remove(drawView.paths.get(pathSize - 1));
                drawView.undo();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                drawView.init(displayMetrics);
                // pathSize was taken before removal, so 1 means the drawing is now empty: 3
                // strokes leave 2 and the labels stay enabled, while 1 leaves 0 and all three
                // labels are greyed.
                if (pathSize == 1) {
                    tblDelete.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_delete_disable));
                    tblUndo.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_undo_disable));
                    tblCompare.setTextColor(CustomView.getIdColor(getApplicationContext(), R.color.color_compare_disable));
                }
            }
        }
    }


    /**
     * Shrinks or keeps a panel from full size to size over 800 ms, scaling about the given
     * horizontal pivot (0 left edge, 1 right edge) and the vertical centre.
     */
    private void applyAnimation(float pivotX, LinearLayout view, float size) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, size, 1f, size, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        Point size1 = new Point();
        getWindowManager().getDefaultDisplay().getSize(size1);
        // Moves only from y 0 to y 0.5 in absolute pixels, so the motion is barely visible.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0.5f);
        // The set lasts as long as its longest child, so this translate of 1,000,000,000 ms (about
        // 11.6 days) keeps the set running long after the 800 ms scale has ended. applyAnimationReverse
        // uses the same duration.
        translateAnimation.setDuration(1000000000);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        // With fill-after off, the scaled look lasts only while the set runs, which the long
        // translate keeps going.
        animationSet.setFillAfter(false);
        view.startAnimation(animationSet);
    }

    /**
     * Mirror of applyAnimation that starts from half size, used to leave compare mode.
     */
    private void applyAnimationReverse(float pivotX, LinearLayout view, float size) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, size, 0.5f, size, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        Point size1 = new Point();
        getWindowManager().getDefaultDisplay().getSize(size1);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0.5f);
        translateAnimation.setDuration(1000000000);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(false);
        view.startAnimation(animationSet);
    }
}
