/*
 * Base view for one wizard screen: a host attaches a StepCallback, then hands over a Config, which
 * is stored before the subclass's Init inflates its layout and wires its buttons. Click handlers
 * write into that Config and call NextStep with the class of the following screen, which is passed
 * to the callback.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.telveren.perfecttune.rflinkshort.model.realm.Config;

public abstract class AbstractStep extends FrameLayout
{
    Config config;

    public interface StepCallback
    {
        void OnNext( Class<? extends AbstractStep> step );
    }

    StepCallback stepCallback;
    public AbstractStep( Context context )
    {
        super( context );
    }

    public AbstractStep( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    protected final void Inflate( int viewId )
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflating with this frame as root adds the layout's views as children, so findViewById
        // works right after.
        li.inflate( viewId, this );
    }

    protected final void NextStep( Class<? extends AbstractStep> step )
    {
        // With no callback attached the click does nothing.
        if ( stepCallback != null )
            stepCallback.OnNext( step );
    }

    public final void AddStepCallback( StepCallback callback )
    {
        // Only one callback is held; a later call replaces the earlier one.
        stepCallback = callback;
    }

    public final void GiveConfig( Config config )
    {
        this.config = config;
        // Init runs on each call, so giving a Config twice inflates the layout a second time into
        // the same frame.
        Init();
    }

    protected abstract void Init();
}
