/*
 * Keeps the stored realm models in step with DSP parameter values, in both directions. Outgoing,
 * request and send turn SuperConvertable objects into ParamEvents flagged FROM_REALM and MUST_SEND
 * and emit them through RxParameterEvents; request adds IS_REQUEST. Incoming, the singleton's
 * constructor first builds a map from function type to handler and then subscribes to device
 * replies, which are decoded, gathered in 30 ms batches and dispatched one SuperParameter at a
 * time. Each handler writes the values into the model it looks up, and the SuperParameter is then
 * published on Streams.realmChange.
 */
package com.telveren.perfecttune.rflinkshort.message2.rx;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgWrap;
import com.telveren.perfecttune.rflinkshort.message2.factory.ParamEventFactory;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.CrossoverService;
import com.telveren.perfecttune.rflinkshort.model.services.DelayService;
import com.telveren.perfecttune.rflinkshort.model.services.MasterEqService;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PolarityService;
import com.telveren.perfecttune.rflinkshort.model.services.PunchEqService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class RxRealmService
{

	/* bands
	 * Filters
	 * Trim
	 * Polarity
	 * Delay
	 * Punch EQ
	 * Mute
	 * */

	static final String CLASSNAME = "RxRealmService";
	/**
	 * Off, so every CallPrint gated by it alone or through notMe is silent; ErrorPrint calls that
	 * pass true still log.
	 */
	static final boolean LOGY_ENABLE = false;

	/**
	 * Per-value handler logging needs both this flag and LOGY_ENABLE set, combined in the local
	 * notMe.
	 */
	public static final boolean LOGY_TO_SUPERPARAM = true;

	private static final boolean CHEQ_ENABLE_STOPWATCH = false;
	private static RxRealmService _i;
	private Observable<ParamEvent> realmEvents;
	/**
	 * Filled once by setupHandlersForParamEvents with seven entries; a function type with no entry
	 * is dropped by emitSuperParam.
	 */
	private HashMap<ParamDef.FunctionType, SuperParamHandler> handlers;

	private Subscription sub;

	/**
	 * Same as instance() apart from a log line; the first call builds the handlers and starts
	 * listening for replies.
	 */
	public static RxRealmService init()
	{
		Logy.InfoPrint(CLASSNAME, "Init");
		return instance();
	}

	public static RxRealmService instance()
	{
		if (_i == null)
		{
			_i = new RxRealmService();
		}
		return _i;
	}

	/**
	 * Make requests based on a SC object
	 *
	 * @param sc
	 */
	public static void request(SuperConvertable sc)
	{
		if (sc == null) return;

		// Same flags as send plus IS_REQUEST; a null sc returns before any event is built.
		RxParameterEvents.emit(ParamEventFactory.convert(sc,
				ParamEvent.Flags.IS_REQUEST,
				ParamEvent.Flags.FROM_REALM,
				ParamEvent.Flags.MUST_SEND));
	}

	public static void request(List<? extends SuperConvertable> listList)
	{
		// The list reaches the factory as is; send(list) is the variant that returns early on a
		// null or empty list.
		RxParameterEvents.emit(ParamEventFactory.convert(listList,
				ParamEvent.Flags.IS_REQUEST,
				ParamEvent.Flags.FROM_REALM,
				ParamEvent.Flags.MUST_SEND));
	}

	/**
	 * Send to DSR1 the values represented in a SC object
	 *
	 * @param sc
	 */
	public static void send(SuperConvertable sc)
	{
		if (sc == null) return;

		RxParameterEvents.emit(ParamEventFactory.convert(sc, ParamEvent.Flags.FROM_REALM, ParamEvent.Flags.MUST_SEND));
	}

	public static void send(List<? extends SuperConvertable> listList)
	{
		if (listList == null)
		{
			Logy.ErrorPrint(true, CLASSNAME, "send(list)", "List was null? " + listList);
			return;
		}
		if (listList.size() == 0)
		{
			Logy.ErrorPrint(true, CLASSNAME, "send(list)", "List was empty? " + listList.size());
			return;
		}

		RxParameterEvents.emit(ParamEventFactory.convert(listList, ParamEvent.Flags.FROM_REALM, ParamEvent.Flags
				.MUST_SEND));
	}

	// region Streams / publishers
	public static class Streams
	{
		private final static PublishSubject<SuperParameter> publisherRealmUpdate = PublishSubject.create();
		/**
		 * Read-only view of the subject: each SuperParameter appears here after a registered
		 * handler's handleIt returned without throwing.
		 */
		public final static Observable<SuperParameter> realmChange = publisherRealmUpdate.asObservable();

	}
	//endregion

	//region Handle incoming messages
	private void handleResponseToParamEvents()
	{
		Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "handleResponseToParamEvents");

		// This subscription is separate from the one in RxParameterEvents: the same replies are
		// filtered and decoded again here, through MsgWrap.ParameterConfig, to update the models.
		// An upstream error is only logged and, as RxJava sends nothing after onError, ends this
		// subscription.
		RxRfPostOffice.streams().messages
				.filter(msg -> {
					boolean retVal = true;
					// A null message is dropped here, before header() could be called on it.
					if (msg == null)
					{
						Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "handleResponseToParamEvents - msg was null!");
						retVal = false;
						return retVal;
					}

					boolean isParamConfig = msg.header().messageType == MsgType.DSP_PARAMETER_CONFIG;
					boolean isResponse = msg.header().optionBits == OptionBits.RESPONSE;
					Logy
							.CallPrint(LOGY_ENABLE, CLASSNAME, "handleResponseToParamEvents", "isParamConfig? " + isParamConfig, "isResponse? " + isResponse);

					if (isParamConfig && isResponse)
					{
						retVal = true;
					}
					else
					{
						retVal = false;
					}

					return retVal;
				})
				.flatMap(msg -> {
					Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Msg: " + msg.toString());

					return MsgWrap.ParameterConfig(msg);
				})
				.buffer(30, TimeUnit.MILLISECONDS)
				.filter(spList -> spList.size() > 0)
				.subscribe(
						superParams -> {
							// Batches arrive on RxJava's computation scheduler, the default for a
							// timed buffer, every 30 ms with empty ones filtered out; the whole
							// batch is logged before any SuperParameter is applied.
							Logy.InfoPrint(CLASSNAME, "handleResponseToParamEvents", "subscription list Size:" + superParams.size());
							for (SuperParameter sp : superParams)
							{
								Logy
										.InfoPrint(CLASSNAME, "handleResponseToParamEvents", "" + sp.funcType(), "channel:", "" + sp
												.channel(), "band:", "" + sp.band());
							}
							// Dispatched in arrival order, so a later value for the same model
							// field overwrites an earlier one from the same batch.
							for (SuperParameter sp : superParams)
							{
								emitSuperParam(sp);
							}
						},
						e -> Logy.InfoPrint(CLASSNAME, "messages.onThrowable", e.toString()),
						() -> Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "sub on complete")
				);
	}

	private void emitSuperParam(SuperParameter sp)
	{
		try
		{
			Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "emitSuperParam", "" + sp);
			// Lookup by sp.funcType(); a type with no handler is neither applied nor published on
			// realmChange.
			SuperParamHandler h = instance().handlers.get(sp.funcType());
			if (h != null)
			{
				h.handleIt(sp);
				RxRealmService.Streams.publisherRealmUpdate.onNext(sp);
			}
		}
		catch (Exception e)
		{
			// Catching here keeps an exception from escaping into the reply subscription's onNext,
			// where it would end that subscription and stop the rest of the batch.
			Logy.ErrorPrint(true, CLASSNAME, "Exception in emitSuperParam:", e.toString());
		}
	}

	/**
	 * One entry per function type; handleIt applies every value inside the given SuperParameter.
	 */
	private interface SuperParamHandler
	{
		void handleIt(SuperParameter superParameter);
	}

	private void setupHandlersForParamEvents()
	{
		handlers = new HashMap<>();
		handlers.put(ParamDef.FunctionType.PARAMETRIC_EQ, parametricEqHandler);
		handlers.put(ParamDef.FunctionType.FILTER, filterHandler);
		handlers.put(ParamDef.FunctionType.TRIM, trimHandler);
		handlers.put(ParamDef.FunctionType.POLARITY, polarityHandler);
		handlers.put(ParamDef.FunctionType.DELAY, delayHandler);
		handlers.put(ParamDef.FunctionType.PUNCH_EQ, punchEqHandler);
		handlers.put(ParamDef.FunctionType.MUTE, muteHandler);
		Logy.InfoPrint(CLASSNAME, "setupHandlersForParamEvents", "setup done");
	}

	private RxRealmService()
	{
		// Handlers first: the reply subscription started next dispatches through the map, so the
		// map must already be filled.
		setupHandlersForParamEvents();
		handleResponseToParamEvents();
	}


	private static final SuperParamHandler parametricEqHandler = sp -> {

		// Output channels map to a ChannelEq per channel and band; every other channel type goes
		// to the MasterEq for that band, with the channel ignored.
		if (sp.channelType() == ParamDef.ChannelType.Output)
			handleChannelEq(sp);
		else
			handleMasterEq(sp);
	};

	/**
	 * Each handler fetches its model once and applies every value in memory. It persists once, in
	 * onComplete. After onError, no update is made. The trim handler is the exception: a
	 * SuperParameter holds all trims of one channel number whatever their function number (channel
	 * 6 has the speaker trim and the sub level), so each value is stored to its own trim at once.
	 */
	private static final SuperParamHandler trimHandler = sp -> {

		sp.asObservable()
				.subscribe(
						pe -> {
							boolean notMe = LOGY_ENABLE && LOGY_TO_SUPERPARAM;
							Logy.CallPrint(notMe, CLASSNAME, "handleTrim");

							// Only TRIM_TRIM is handled; any other parameter type in the
							// SuperParameter is skipped.
							switch (pe.paramType)
							{

								case TRIM_TRIM:
									// The third key is 0 for Output channels and 2 for any other
									// channel type, and functionNumber is part of the lookup; for
									// example, channel 6 carrying two TRIM_TRIM values with
									// different function numbers gives two lookups and two
									// updates.
									Trim trim = TrimService.get(Preset.DEFAULT_ID, pe.channelNumber,
											pe.channelType == ParamDef.ChannelType.Output ? 0 : 2, pe.functionNumber);
									Logy.CallPrint(notMe, CLASSNAME, "handleTrim - level - " + pe.value.floatValue());
									trim.ForceLevel(pe.value.floatValue());
									TrimService.update(trim);
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handleTrim", e.toString())
				);
	};

	private static final SuperParamHandler filterHandler = sp -> {

		// One Crossover per channel is fetched before subscribing and persisted in onComplete; a
		// null result is only logged.
		final Crossover xover = CrossoverService.Get(Preset.DEFAULT_ID, sp.channel());

		if (xover == null)
		{
			Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "filterHandler", "xover was null for ch:" + sp.channel());
		}

		sp.asObservable()
				.subscribe(
						pe -> {
							boolean notMe = LOGY_ENABLE && LOGY_TO_SUPERPARAM;

							Logy.CallPrint(notMe, CLASSNAME, "filterHandler");

							switch (pe.paramType)
							{

								// Alignment, slope and type are passed as integers through
								// intValue; frequencies, gain and Q go in as floats.
								case FILTER_ALIGN:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - ALIGN - " + pe.value);
									xover.SetAlignment(pe.value.intValue());
									break;

								case FILTER_HP_FREQ:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - HP Freq - " + pe.value);
									xover.SetHighPassFreq(pe.value.floatValue());
									break;

								case FILTER_LP_FREQ:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - LP Freq - " + pe.value);
									xover.SetLowPassFreq(pe.value.floatValue());
									break;

								case FILTER_GAIN:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - GAIN - " + pe.value);
									xover.SetGain(pe.value.floatValue());
									break;

								case FILTER_Q:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - Q - " + pe.value);
									xover.SetQuality(pe.value.floatValue());
									break;

								case FILTER_SLOPE:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - Slope - " + pe.value);
									xover.SetSlope(pe.value.intValue());
									break;

								case FILTER_TYPE:
									Logy.CallPrint(notMe, CLASSNAME, "filterHandler - Type - " + pe.value);
									xover.SetType(pe.value.intValue());
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handlePolarity", e.toString()),
						() -> CrossoverService.update(xover)
				);
	};

	private static final SuperParamHandler polarityHandler = sp -> {

		Polarity polarity = PolarityService.get(Preset.DEFAULT_ID, sp.channel());

		sp.asObservable()
				.subscribe(
						pe -> {
							boolean notMe = LOGY_ENABLE && LOGY_TO_SUPERPARAM;

							Logy.CallPrint(notMe, CLASSNAME, "handlePolarity");

							switch (pe.paramType)
							{
								case POLARITY_POLARITY:
									if (polarity != null)
									{
										Logy.CallPrint(notMe, CLASSNAME, "handlePolarity - isInverted - " + pe.value);
										// Any value above zero means inverted, e.g. 1 sets true
										// and 0 sets false; nothing is set when no Polarity was
										// found.
										polarity.SetIsInverted(pe.value.longValue() > 0);
									}
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handlePolarity", e.toString()),
						() -> PolarityService.update(polarity)
				);
	};

	private static final SuperParamHandler delayHandler = sp -> {
		// One Delay per channel; distance and time are set independently, so a SuperParameter
		// carrying both changes both fields of the same Delay.
		Delay delay = DelayService.get(Preset.DEFAULT_ID, sp.channel());

		sp.asObservable()
				.subscribe(
						pe -> {
							switch (pe.paramType)
							{
								case DELAY_DISTANCE:
									delay.SetDistance(pe.value.floatValue());
									break;

								case DELAY_DELAY:
									delay.SetTime(pe.value.floatValue());
									break;

								case DELAY_ENABLED:
									// DELAY_ENABLED is accepted but changes nothing; its log line
									// is turned off by the literal false.
									Logy.CallPrint(false, CLASSNAME, "handleDelay got DELAY_ENABLED? Not handled!");
									break;
							}
						},

						e -> Logy.ErrorPrint(true, CLASSNAME, "handleDelay", e.toString()),
						() -> {
							DelayService.update(delay);
						}
				);
	};

	private static final SuperParamHandler muteHandler = sp -> {

		final Mute mute = MuteService.get(Preset.DEFAULT_ID, sp.channel());

		sp.asObservable()
				.subscribe(
						pe -> {
							switch (pe.paramType)
							{

								case MUTE_MUTE:
									// Values above zero mute the channel; zero or a negative value
									// unmutes it.
									mute.SetIsMuted(pe.value.longValue() > 0);
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handleMute", e.toString()),
						() -> MuteService.update(mute)
				);
	};

	private static final SuperParamHandler punchEqHandler = sp -> {

		// Punch EQ has one model per preset, so sp's channel and band play no part in the lookup.
		final PunchEq punchEq = PunchEqService.get(Preset.DEFAULT_ID);

		sp.asObservable()
				.subscribe(
						pe -> {
							switch (pe.paramType)
							{
								case PUNCH_EQ_GAIN:
									punchEq.SetGain(pe.value.floatValue());
									break;
								case PUNCH_EQ_MODE:
									punchEq.SetMode(pe.value.intValue());
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handlePunchEq", e.toString()),
						() -> PunchEqService.update(punchEq)
				);
	};
	//endregion

	// region Operations performed on realm
	private static void handleChannelEq(SuperParameter sp)
	{

		// Timing for this method is switched by CHEQ_ENABLE_STOPWATCH alone; the stopwatch label
		// carries channel and band, e.g. channel 2 band 5 gives C2B5.
		final boolean USE_STOPWATCH = CHEQ_ENABLE_STOPWATCH;

		Stopwatch stopwatch = new Stopwatch("RxRealmService::handleChEq C" + sp.channel() + "B" + sp.band(), USE_STOPWATCH, true);
		stopwatch.start();

		// Keyed by preset, channel and band, so each band of a channel is its own model.
		ChannelEq eq = ChannelEqService.get(Preset.DEFAULT_ID, sp.channel(), sp.band());

		sp.asObservable()
				.subscribe(
						pe -> {
							switch (pe.paramType)
							{

								case PARAMETRIC_EQ_FREQUENCY:
									Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "handleChEq - frequency - " + pe.value);
									eq.SetFrequency(pe.value.floatValue());
									stopwatch.check("Changed Frequency");
									break;

								case PARAMETRIC_EQ_GAIN:
									Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "handleChEq - gain - " + pe.value);
									eq.SetGain(pe.value.floatValue());
									stopwatch.check("Changed Gain");
									break;

								case PARAMETRIC_EQ_Q:
									Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "handleChEq - quality - " + pe.value);
									eq.SetQuality(pe.value.floatValue());
									stopwatch.check("Chained Quality");
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handleChannelEq", e.toString()),
						() -> {
							stopwatch.check("handleChEq Band: " + eq.GetBand().GetNumber() + " onComplete Start Setting");
							ChannelEqService.update(eq);
							stopwatch.stop("handleChEq Band: " + eq.GetBand().GetNumber() + " onComplete Done Setting");
						}
				);
	}

	private static void handleMasterEq(SuperParameter sp)
	{
		// Master bands are keyed by preset and band only; a PARAMETRIC_EQ_FREQUENCY value has no
		// case below and is left unapplied.
		MasterEq eq = MasterEqService.get(Preset.DEFAULT_ID, sp.band());

		sp.asObservable()
				.subscribe(
						pe -> {
							boolean notMe = LOGY_ENABLE && LOGY_TO_SUPERPARAM;

							Logy.CallPrint(notMe, CLASSNAME, "handleMasterEq");

							switch (pe.paramType)
							{

								case PARAMETRIC_EQ_GAIN:
									Logy.CallPrint(notMe, CLASSNAME, "handleMasterEq - gain - " + pe.value);
									eq.SetGain(pe.value.floatValue());
									break;

								case PARAMETRIC_EQ_Q:
									Logy.CallPrint(notMe, CLASSNAME, "handleMasterEq - quality - " + pe.value);
									eq.SetQuality(pe.value.floatValue());
									break;
							}
						},
						e -> Logy.ErrorPrint(true, CLASSNAME, "handleMasterEq", e.toString()),
						() -> MasterEqService.update(eq)
				);
	}
	// endregion
}
