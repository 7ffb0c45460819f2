/*
 * Funnels parameter events from two sources into one publish subject and hands them out in
 * batches. Device replies to DSP parameter configuration are decoded into SuperParameters and
 * tagged FROM_DSR1, while the static emit methods let app code push its own events; both paths
 * call onNext on Streams.psubParamEvents. The reply subscription is made in the private
 * constructor, so it exists only after instance() has run once; calling stream() alone does not
 * set it up. Subscribers of stream() get lists of events gathered on rxThread.
 */
package com.telveren.perfecttune.rflinkshort.message2.rx;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.factory.ParamFactory;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class RxParameterEvents
{
	static final String CLASSNAME = "RxParameterEvents";
	static final boolean LOGY_ENABLE = true;

	private static final boolean USE_STOPWATCH = false;

	private static RxParameterEvents _i;
	private PublishSubject<SuperParameter> subjSuperParam;

	/**
	 * Shared by every subscriber of Streams.paramEvents; each subscription takes its own worker
	 * from this scheduler.
	 */
	public static final Scheduler rxThread = Schedulers.newThread();
	private Scheduler mainThread = AndroidSchedulers.mainThread();

	// region Streams / publisher
	public static class Streams
	{
		/**
		 * A PublishSubject replays nothing, so an event emitted before a subscriber attaches is
		 * lost to that subscriber.
		 */
		private final static PublishSubject<ParamEvent> psubParamEvents = PublishSubject.create();
		// observed on a single worker thread, batched in 100 ms windows with empty windows dropped;
		// buffered first, as a burst (a channel reset, a reply of 31 bands) outruns observeOn's small queue
		public final static Observable<List<ParamEvent>> paramEvents = psubParamEvents
				.onBackpressureBuffer()
				.observeOn(RxParameterEvents.rxThread)
				.doOnError(e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "stream.paramEvents", e.toString()))
				.buffer(100, TimeUnit.MILLISECONDS)
				.filter(list -> !list.isEmpty());
	}

	public static RxParameterEvents instance()
	{
		if (_i == null)
		{
			_i = new RxParameterEvents();
		}

		return _i;
	}

	public static Observable<List<ParamEvent>> stream()
	{
		return Streams.paramEvents;
	}

	private RxParameterEvents()
	{
		getReadyForMessages();
	}

	private void getReadyForMessages()
	{
		// Replies only: the message type must be DSP_PARAMETER_CONFIG and the option bits
		// RESPONSE; each payload may expand to several SuperParameters through flatMap.
		RxRfPostOffice.streams().messages
				.filter(msg -> msg.header().messageType == MsgType.DSP_PARAMETER_CONFIG && msg.header()
						.optionBits == OptionBits.RESPONSE)
				.flatMap(msg -> ParamFactory.fromStreamToSuperParams(msg.getPayload()))
				.subscribe(
						sp -> {
							Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "got SuperParameter");
							Streams.psubParamEvents
									.onNext(new ParamEvent(sp, ParamEvent.Flags.FROM_DSR1));
						},
						e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "getReadyForMessages() mess subscription", e.toString())
				);
	}

	public static void emit(Observable<ParamEvent> peStream)
	{
		// The subscription is not kept, so it runs until the source completes or errors; each item
		// goes through emit(ParamEvent) and so gets its null check.
		peStream.onBackpressureBuffer()
				.subscribe(
						paramEvent -> {
							RxParameterEvents.emit(paramEvent);
						},
						e -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "emit() ParamEventStream subscription", e.toString())
				);
	}

	public static void emit(ParamEvent pe)
	{
		if (pe == null)
		{
			Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "emit(paramEvent)", "ParamEvent was null!");
			return;
		}

		Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Emitting: " + pe.toString());

		Stopwatch stopwatch = Stopwatch.createStarted("RxParameterEvents::Emit", USE_STOPWATCH, true);

		stopwatch.check("About to onNext");

		Streams.psubParamEvents.onNext(pe);

		stopwatch.stop("Finished onNext");

	}

	public static void emit(SuperParameter sp, ParamEvent.Flags... flags)
	{
		// Unlike emit(ParamEvent), there is no null check: sp and flags go straight into the new
		// event.
		ParamEvent pe = new ParamEvent(sp, flags);

		Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Emitting: " + pe.toString());

		Streams.psubParamEvents.onNext(pe);
	}
}
