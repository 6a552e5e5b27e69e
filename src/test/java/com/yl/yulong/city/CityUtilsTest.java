/*
 * Gives CityUtils two provinces and their cities, kept in a map under the province id, and checks
 * three things with plain JUnit and no Android: finding a city whose name appears in a located
 * text, flattening cities and counties into lists, and filling sort letters from a name's first
 * character.
 */
package com.yl.yulong.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class CityUtilsTest {

	private static Cityinfo area(String name, String id) {
		Cityinfo c = new Cityinfo();
		c.setCity_name(name);
		c.setId(id);
		return c;
	}

	private static String names(List<Cityinfo> list) {
		StringBuilder s = new StringBuilder();
		for (Cityinfo c : list) {
			// Joins name, id and sort letter for each entry, so an unset letter shows as "null".
			s.append(c.getCity_name()).append(c.getId()).append(c.getSortLetters()).append(' ');
		}
		return s.toString().trim();
	}

	private final List<Cityinfo> provinces = Arrays.asList(area("山东省", "370000"), area("河北省", "130000"));
	private final HashMap<String, List<Cityinfo>> cities = new HashMap<String, List<Cityinfo>>();
	{
		cities.put("370000", Arrays.asList(area("济南市", "370100"), area("德州市", "371400")));
		cities.put("130000", Arrays.asList(area("石家庄市", "130100")));
	}

	@Test
	public void cityIsFoundByNameWithinLocatedText() {
		assertEquals("370100", CityUtils.getCityinfo(provinces, cities, "济南市").getId());
		// The located text can hold more than the city name: "山东省德州市" still finds 德州市.
		assertEquals("371400", CityUtils.getCityinfo(provinces, cities, "山东省德州市").getId());
		assertEquals("130100", CityUtils.getCityinfo(provinces, cities, "石家庄市").getId());
		// A city listed under no province gives null.
		assertNull(CityUtils.getCityinfo(provinces, cities, "北京市"));
	}

	@Test
	public void citiesAndCountiesAreListedInOrderAsNewLists() {
		// Cities come in province order (370000 before 130000), each province's cities in its own
		// list's order.
		assertEquals("济南市370100null 德州市371400null 石家庄市130100null",
				names(CityUtils.getCityList(provinces, cities)));
		HashMap<String, List<Cityinfo>> counties = new HashMap<String, List<Cityinfo>>();
		counties.put("370100", new ArrayList<Cityinfo>(Arrays.asList(area("历下区", "370102"), area("市中区", "370103"))));
		List<Cityinfo> found = CityUtils.getCouny(counties, "370100");
		assertEquals("历下区370102null 市中区370103null", names(found));
		// Clearing the returned list leaves the map's list with its 2 entries, which proves
		// getCouny hands back a new list.
		found.clear();
		assertEquals(2, counties.get("370100").size());
	}

	@Test
	public void filledDataGivesPinyinInitialOrHash() {
		List<Cityinfo> source = Arrays.asList(area("济南市", "370100"), area("德州市", "371400"),
				area("abc", "1"), area("1号区", "2"));
		// Chinese names get the pinyin initial of their first character, "abc" gets an upper-case
		// "A", and a leading digit gets "#".
		assertEquals("济南市370100J 德州市371400D abc1A 1号区2#",
				names(CityUtils.filledData(source, CharacterParser.getInstance())));
		// The source entries keep a null sort letter, so filledData fills new entries.
		assertNull(source.get(0).getSortLetters());
	}
}
