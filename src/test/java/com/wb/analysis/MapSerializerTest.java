/*
 * Checks MapSerializer.toMap against a Network that nests another Network. Fields become keys by
 * name, or by their @Alias. Enums become their names, lists stay as they are, and nested objects
 * become nested maps. Null fields are left out.
 */
package com.wb.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.wb.analysis.TypeAdapters.Alias;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zenrevo.remote.Sandbox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapSerializerTest {

	@After
	public void tearDown() {
		Sandbox.reset();
	}

	enum Band { GHZ_2, GHZ_5 }

	static class Network {
		@Alias("ssid")
		String name = "home";
		int level = -40;
		Band band = Band.GHZ_5;
		/**
		 * Null here and in the nested copy, so no bssid key appears at either level; parent.hops
		 * and parent.parent are dropped the same way.
		 */
		String bssid = null;
		List<String> hops = Arrays.asList("a", "b");
		Network parent;
	}

	@Test
	public void objectIsWrittenAsItsFields() {
		Network network = new Network();
		network.parent = new Network();
		network.parent.name = "up";
		network.parent.hops = null;

		Map<String, Object> parent = new HashMap<String, Object>();
		parent.put("ssid", "up");
		// level must come back as an Integer; map equality fails for any other number type.
		parent.put("level", -40);
		parent.put("band", "GHZ_5");
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("ssid", "home");
		expected.put("level", -40);
		expected.put("band", "GHZ_5");
		expected.put("hops", Arrays.asList("a", "b"));
		expected.put("parent", parent);

		assertEquals(expected, new MapSerializer().toMap(network));
	}

	@Test
	public void adapterIsLookedUpOncePerType() {
		// Each event looks adapters up again; without a hit the cache would grow with every event.
		MapSerializer serializer = new MapSerializer();
		assertSame(serializer.getAdapter(Network.class), serializer.getAdapter(Network.class));
	}
}
