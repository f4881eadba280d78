/*
 * Reads the bundled asset file/country.json, a top-level JSON array of province objects, and
 * streams each element through Province.fromJsonParser into a list. The parser and the asset
 * stream are closed in nested finally blocks.
 */
package com.brinoto.utils.country;

import android.content.Context;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CountryUtils {

	private static final String JSON_FILE = "file/country.json";

	public static List<Province> parser(Context context)
			throws IOException {
		List<Province> list = null;
		InputStream inputStream = context.getAssets().open(JSON_FILE);
		JsonParser jp = null;
		try {
			JsonFactory jsonFactory = new JsonFactory();
			jp = jsonFactory.createParser(inputStream);
			if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
				list = new ArrayList<Province>();
				// On the first pass nextToken returns START_ARRAY, and that token is handed to
				// Province.fromJsonParser, which reads forward through the first element's object.
				// Each later pass starts on the next element's START_OBJECT, until END_ARRAY stops
				// the loop.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					list.add(Province.fromJsonParser(jp));
					jp.skipChildren();
				}
			}
		} finally {
			// The nested finally still closes the input stream if closing the parser throws.
			try {
				if (jp != null) {
					jp.close();
				}
			} finally {
				inputStream.close();
			}
		}
		return list;
	}
}
