/*
 * Runs a step-by-step wizard in which each step is an AbstractStep view built by reflection from
 * its class and added to viewTarget. Going forward pushes the current step class onto a stack;
 * going back pops one and rebuilds that step, and the back button shows only while the stack has
 * entries. Each step receives the selected preset's config and a callback, and the outgoing view
 * slides out and is removed shortly after its exit animation ends. A null next step, or Back with
 * empty history, finishes the wizard and opens ConfigActivity.
 */
package com.telveren.perfecttune.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.wizard.AbstractStep;
import com.telveren.perfecttune.wizard.WelcomeStep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

public class WizardActivity extends Activity {

    private static final String CLASSNAME = "Shitty Wizard";
    private static final boolean LOGGING_ON = true;

    Config config;
    Stack<Class<? extends AbstractStep>> history;
    Class<? extends AbstractStep> currentClass = null;

    Button backButton;
    ViewGroup viewTarget;
    View previousView;
    View nextView;

    Animation animLeftExit;
    Animation animLeftEnter;
    Animation animRightExit;
    Animation animRightEnter;

    /**
     * After finishing, LoadNext(null) still runs, which pushes the current class onto history
     * without loading a view.
     */
    AbstractStep.StepCallback callback = nextStep -> {

        if(nextStep == null)
        {
            finish();
            startActivity(new Intent(getApplicationContext(), ConfigActivity.class));
        }
        LoadNext(nextStep);
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Init();
    }

    @Override
    public void onBackPressed()
    {
        // history is created in Init, so this depends on onCreate having run.
        if(history.empty())
        {
            finish();
            startActivity(new Intent(getApplicationContext(), ConfigActivity.class));
        }
        else
        {
            LoadPrevious();
        }
    }

    public void Init()
    {
        history = new Stack<>();
        setContentView(R.layout.activity_wizard);

        viewTarget = findViewById(R.id.view_target);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> LoadPrevious());
        backButton.setVisibility(View.INVISIBLE);

        animLeftEnter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_in);
        animLeftExit = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_slide_out);
        animRightEnter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_in);
        animRightExit = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_slide_out);

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // previousView is read when the animation ends, not when it started, so whatever
                // view holds that role at that moment is removed.
                RemoveViewDelayed(previousView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Only the exit animations get the listener, so only an outgoing view is queued for
        // removal.
        animLeftExit.setAnimationListener(listener);
        animRightExit.setAnimationListener(listener);

        config = ConfigService.Get(PresetService.GetSelectedPresetId());

        // A missing config is only logged; the wizard still starts and the steps receive null.
        if (config == null) {
            Logy.ErrorPrint(LOGGING_ON, CLASSNAME, "init", "CONFIG WAS NULL FOR PRESET : " + PresetService.GetSelectedPresetId());
        }
        LoadNext(WelcomeStep.class);
    }

    private void LoadStep(Class<? extends AbstractStep> step)
    {
        try
        {
            // getConstructor finds only a public constructor taking a Context; if it is missing,
            // the error is logged and nothing changes on screen.
            Constructor<? extends AbstractStep> ctr = step.getConstructor(Context.class);

            // Set before the instance is built, so if construction throws, currentClass already
            // names the step that failed to appear.
            currentClass = step;
            AbstractStep view = ctr.newInstance(this);
            Logy.CallPrint(LOGGING_ON, CLASSNAME, "Created Step");
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            view.AddStepCallback(callback);
            view.GiveConfig(config);
            // Removes the view from two steps back at once if its delayed removal has not run yet.
            // Example: A shown, load B (previous A, next B), then load C before A is removed: A
            // goes now, previous becomes B, next C.
            if(viewTarget.indexOfChild(previousView) > -1) {
                viewTarget.removeView(previousView);
                previousView.setVisibility(View.INVISIBLE);
            }
            previousView = nextView;
            nextView = view;
            viewTarget.addView(view);
        }
        catch(InvocationTargetException e)
        {
            Logy.CallPrint(LOGGING_ON, CLASSNAME, "InvocationTargetException: " + e.getTargetException().toString() + " -> " + e.getTargetException().getMessage());
        }
        catch(Exception e)
        {
            Logy.CallPrint(LOGGING_ON, CLASSNAME, "Error " + e.toString() + " " + e.getMessage());
        }
    }

    public void LoadNext(Class<? extends AbstractStep> step)
    {
        if(currentClass != null)
        {
            // The step being left is pushed before the new one loads; the first call from Init has
            // no current class and pushes nothing.
            history.push(currentClass);
            backButton.setVisibility(View.VISIBLE);
        }
        if(step != null) {
            LoadStep(step);

            // Forward move: the old view exits to the left and the new one enters from the right.
            if (previousView != null) previousView.startAnimation(animLeftExit);
            if (nextView != null) nextView.startAnimation(animRightEnter);

        }
    }

    private void LoadPrevious()
    {
        if(history.empty())
        {
            Logy.CallPrint(LOGGING_ON, CLASSNAME, "No history left to go back on!");
            return;
        }
        // Popped, not pushed, so going back shrinks history: after Welcome, B, C history is
        // [Welcome, B]; Back loads B leaving [Welcome]; Back again loads Welcome and hides the
        // button.
        LoadStep(history.pop());

        // Reverse direction: the old view exits to the right and the new one enters from the left.
        if(previousView != null) previousView.startAnimation(animRightExit);
        if(nextView != null) nextView.startAnimation(animLeftEnter);

        if(history.empty())
            backButton.setVisibility(View.INVISIBLE);
    }

    private void RemoveViewDelayed(final View view)
    {
        if(view == null) return;
        // new Handler() binds to the calling thread's looper, the UI thread where the animation
        // callback runs; the removal happens 20 ms later on the UI thread.
        new Handler().postDelayed(() -> runOnUiThread(() -> {
            viewTarget.removeView(view);
        }),20);
    }
}
