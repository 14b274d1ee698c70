package com.brataza.brokerage.startrader.push;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

import com.brataza.mdal.backend.BasePushBackendManager;
import com.brataza.mdal.backend.PushBackendManagerFactory;
import com.brataza.mdal.backend.StateChangeListener;
import com.brataza.mdal.backend.StateEvent;
import com.brataza.service.com.fepush.IFEPushState;

/**
 * The quote push state model follows the push backend's state for the state listeners it has.
 */
public class QuotePushStateModelTest {

	/** Push backend manager that keeps the state change listeners registered with it. */
	public static class Backend extends BasePushBackendManager {
		static final List<StateChangeListener> stateListeners = new ArrayList<StateChangeListener>();

		public void addStateChangeListener(StateChangeListener listener) {
			stateListeners.add(listener);
		}

		public void removeStateChangeListener(StateChangeListener listener) {
			stateListeners.remove(listener);
		}
	}

	@Test
	public void aStateListenerAddedAfterTheLastOneLeftIsToldOfBackendStates() throws Exception {
		PushBackendManagerFactory.createPushBackenManager(Backend.class.getName());
		QuotePushStateModel model = new QuotePushStateModel();
		// a quote window opened and closed
		ChangeListener first = e -> {
		};
		model.addStateListener(first);
		model.removeStateListener(first);

		// the next one opened
		List<ChangeEvent> events = new ArrayList<ChangeEvent>();
		model.addStateListener(events::add);
		assertEquals(1, Backend.stateListeners.size());
		StateEvent online = new StateEvent();
		online.setState(StateEvent.STATE_OK);
		for (StateChangeListener listener : new ArrayList<StateChangeListener>(Backend.stateListeners)) {
			listener.stateChanged(online);
		}

		assertEquals(IFEPushState.PUSH_ONLINE, model.getState());
		assertEquals(1, events.size());
	}
}
