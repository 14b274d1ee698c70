/*
 * Feeds one raw XML string to an ExecInfoPushService built around a stub provider and collects
 * whatever reaches a listener. It then checks the single event's content and service id, and that
 * exactly one statistic was logged.
 */
package com.brataza.impl.com.fepush;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEExecutionKnowledgeProvider;

/**
 * The exec-info push service: a message that arrives at it reaches its listeners converted by the
 * execution provider and marked with its service id 7.
 */
public class ExecInfoPushServiceTest {

	@Test
	public void aMessageArrivesConvertedWithTheServiceId7() {
		List<Long> statistics = new ArrayList<Long>();
		IFEExecutionKnowledgeProvider<String> provider = new IFEExecutionKnowledgeProvider<String>() {
			public IFEConverter<String> createConverter() {
				// The converter keeps only the root element's text, so the sample message yields
				// "1".
				return raw -> raw.getDocumentElement().getTextContent();
			}

			public void logStatistic(FEPushEvent<String> event, long responseTime) {
				// One response time is recorded per logged event, so the size check proves
				// statistics are logged once for the one message.
				statistics.add(responseTime);
			}
		};
		List<FEPushEvent<?>> events = new ArrayList<FEPushEvent<?>>();
		ExecInfoPushService service = ExecInfoPushService.createExecInfoPushService(provider);
		service.addListener(events::add);

		service.messageArrived("<push><EVENT_ID>1</EVENT_ID></push>");

		assertEquals(1, events.size());
		assertEquals("1", events.get(0).getContent());
		assertEquals(Integer.valueOf(7), events.get(0).getServiceId());
		assertEquals(1, statistics.size());
	}
}
