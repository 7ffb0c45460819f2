/*
 * Shows and edits the master equalizer of the selected preset as a bar-style Bode plot, with text
 * readouts for one selected band. Init inflates the layout and asks MasterEqService for all bands.
 * It then subscribes to band selection, to parameter and Realm change events and to the Maestro
 * state, and stores each subscription in mSubscriptions so CleanUp can cancel them together. Band
 * moves arrive through mSubjBand, whose subscriber clamps the index and redraws. Gain steps write
 * a changed MasterEq back through MasterEqService.Set without redrawing here. Every view update
 * coming from a subscription is queued with post.
 */
package com.telveren.perfecttune.view.menuview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxRealmService;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.services.MasterEqService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.agents.MaestroAgent;
import com.telveren.perfecttune.utilities.math.RFMath;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class MasterEqView extends EQRootView {
	private static final String CLASSNAME   = "EqMasterView";
	private static final boolean LOGY_ENABLE = true;

	public MasterEqView(Context context) {
		super(context);
		Init();
	}
	public MasterEqView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	/**
	 * Every subscription made by this view; CleanUp cancels them together.
	 */
	ArrayList<Subscription> mSubscriptions  = new ArrayList<Subscription>();
	PublishSubject<Integer> mSubjBand       = PublishSubject.create();   // Selected EQ band Zero indexed
	private View maestroWarning;

	@Override
	protected void Init() {
		// Inflation comes first so that findViewById in the later set-up steps, such as the reset
		// button and the Maestro warning, finds this layout's views.
		inflateView();
		super.Init();
		MasterEqService.requestAll();
		setUpBodePlot();
		setUpResetButton();
		// The band subscriber must exist before changeBand(3) emits, because a PublishSubject does
		// not replay earlier values to new subscribers; so the view opens on band 3.
		watchBandChanges();
		watchParamEvents();
		changeBand(3);
		checkIsMaestro();
	}

	private void inflateView() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater)getContext().getSystemService(inflater);
		li.inflate(R.layout.menuview_eq_master, this, true);
	}

	@Override
	public void ShowHelp() {
		mHelpView.SetHelpViewChild(R.layout.helpview_eq_master);
	}

	private void watchBandChanges() {
		mSubscriptions.add(mSubjBand.subscribe(newband -> {
			                                       // Clamps any pushed index to 0..6, so stepping past
			                                       // either end keeps the edge band: from band 6,
			                                       // SelectNextBand pushes 7 and the band stays 6. post
			                                       // queues the redraw and band highlight on the view's
			                                       // UI thread whatever thread emits.
			                                       mSelectedBand = RFMath.Clamp(newband, 0, 6);
			post(() -> {
				UpdateGraph();
				SetBand(mSelectedBand);
			});
		}));
	}

	private void watchParamEvents(){

		// Events that come from Realm, and the DSR1's replies once RxRealmService has stored them.
		// Any change to any parameter redraws the whole graph and the text.
		mSubscriptions.add(RxParameterEvents.stream()  // Get updates for any changed params
		                 .flatMap(params -> Observable.from(params)) // Create stream of param event tuples from list
		                 .filter(ParamEvent::isFromRealm)
		                 .flatMap(paramEvent -> paramEvent.superParamStream)   // Get the SuperParameters out of the paramEvent
		                 .mergeWith(RxRealmService.Streams.realmChange)
		          .subscribe(value -> post(() -> {
			                                   // An error ends this merged stream and is only
			                                   // logged, so after one failure the view no longer
			                                   // redraws on parameter changes.
			                                   UpdateGraph();
			                                   UpdateGraphText();
		                                   }),
		                     e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME,
		                                          "Init() paramEvents subscription", e.toString())));
	}

	private void setUpBodePlot(){
		mBodePlot.SetBarGraph(true);
	}

	private void setUpResetButton(){
		Button resetButton = findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setMessage(R.string.msg_warnResetMaster)
				       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
						       // Resets every band of the current preset, then redraws at once
						       // from the service's values.
						       MasterEqService.ResetAll(mSelectedPresetId);
						       UpdateGraph();
						       UpdateGraphText();
					       }
				       })
				       .setNegativeButton(R.string.btn_cancel, (dialog, id) -> {

				       });
				builder.create().show();
			}
		});
	}

	private void changeBand(int band){
		// Stores the band before pushing it, so mSelectedBand is set even before the subscriber
		// runs; the subscriber then overwrites it with the clamped value.
		mSelectedBand = band;
		mSubjBand.onNext(band);
	}

	@Override
	protected void changeValue(boolean isNegative, boolean isCoarse) {
		float adjustMag = 0.5f;
		float adjustValue = adjustMag;
		if (isCoarse) {
			adjustValue = adjustMag * 4f;   // 2.0
		}
		if (isNegative) {
			adjustValue *= -1;
		}
		MasterEq q = MasterEqService.get(mSelectedPresetId, mSelectedBand); // Get the selected band
		// Snaps to the 0.5 grid before stepping: a gain of 1.3 gives Math.round(2.6) = 3, so 1.5;
		// a fine up-step then yields 2.0 and a coarse one 3.5. A gain of -1.3 rounds to -1.5.
		float modified = Math.round(q.GetGain() * 2)/2f;  // Round current value to nearest 0.5
		q.SetGain(modified+adjustValue);                            // Add adjust value to get new roundish value
		MasterEqService.Set(q);
	}

	@Override
	protected void SelectNextBand() {
		// Pushes one past the current band; the band subscriber clamps it, so at band 6 the
		// selection stays put.
		mSubjBand.onNext(mSelectedBand + 1);
	}

	@Override
	protected void SelectPreviousBand() {
		mSubjBand.onNext(mSelectedBand - 1);
	}

	@Override
	protected void UpdateGraph(){
		double[] resp = MasterEqService.GetAllResponses(mSelectedPresetId);
		double[] freq = MasterEqService.GetFrequencyRange(mSelectedPresetId);
		float[] eqBandsFreq = new float[MasterEq.MAX_BANDS];
		float[] eqBands = new float[MasterEq.MAX_BANDS];
		// Collects the frequency and gain of every band as the points given to SetXYCritical,
		// while freq and resp give the curve itself.
		for(int i = 0; i < MasterEq.MAX_BANDS; i++){
			MasterEq e = MasterEqService.get(mSelectedPresetId, i);
			Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateGraph " + e);
			eqBandsFreq[i] = e.GetFrequency();
			eqBands[i] = e.GetGain();
		}
		mBodePlot.SetXYValues(freq, resp);
		mBodePlot.SetXYCritical(eqBandsFreq, eqBands);
		mBodePlot.RedrawTouchLayer();
		mBodePlot.RedrawValueLayer();
	}

	@Override
	protected void UpdateGraphText(){
		MasterEq e = MasterEqService.get(mSelectedPresetId, mSelectedBand); // Get the selected band
		int   freq  = e.GetFrequency().intValue();
		float gain  = e.GetGain();
		float qVal  = e.GetQuality();

		// Locale.US fixes the separators: 1000 Hz shows as 1,000, a gain of 2.5 as 2.5 and a Q of
		// 0.7 as Q 0.70.
		mTextFreq.setText(String.format(Locale.US, "%,d", freq));
		mTextGain.setText(String.format(Locale.US, "%.1f", gain));
		mTextQ.setText(String.format(Locale.US, "Q %.2f", qVal));
	}


	private void checkIsMaestro(){

		// Look up the warning view only once
		if(maestroWarning == null){
			maestroWarning = findViewById(R.id.maestroWarning);
		}

		// The warning is shown while the emitted state is true and removed from the layout (GONE)
		// otherwise; an error is only logged.
		mSubscriptions.add(MaestroAgent.IsDSR1InMaestro().subscribe(state -> {
			post(() -> {
				if(state){
					maestroWarning.setVisibility(VISIBLE);
				} else {
					maestroWarning.setVisibility(GONE);
				}
			});
		}, e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME,
		                        "Init() MaestroAgent.IsDSR1InMaestro subscription", e.toString())));
	}

	/**
	 * Cancels all current active subscriptions. To be run when leaving the view.
	 */
	@Override
	public void CleanUp(){
		super.CleanUp();
		// Skips null entries and subscriptions already cancelled, and unsubscribes the rest.
		for(Subscription subscription : mSubscriptions){
			if(subscription != null && !subscription.isUnsubscribed()){
				subscription.unsubscribe();
			}
		}
	}
}
