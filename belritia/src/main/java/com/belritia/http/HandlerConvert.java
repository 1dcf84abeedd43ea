/*
 * Builds ResultHandler adapters that decode a ResultVO's data text into a typed value, then call a
 * single-value or list callback with both. Decoding to objects and lists goes through Json.
 * Decoding to numbers uses the standard parse methods. In every converter a result that cannot be
 * decoded arrives as null, an empty list or 0, not as an exception.
 */
package com.belritia.http;

import android.util.Pair;

import java.util.Collections;
import java.util.List;

public class HandlerConvert {
	public static <T> ResultHandler singleCallBackHandlerConvert(
			final SingleCallBackHandler<T> handler, final Class<T> cls) {
		return new ResultHandler() {

			@Override
			public void onResult(ResultVO resultVO) {
				handler.onResult(resultVO, resultToObject(resultVO, cls));
			}
		};
	}

	/**
	 * Ignores the data and always passes null, for calls where only the status matters.
	 */
	public static <T> ResultHandler singleCallBackHandlerConvert(
			final SingleCallBackHandler<T> handler) {
		return new ResultHandler() {

			@Override
			public void onResult(ResultVO resultVO) {
				handler.onResult(resultVO, null);
			}
		};
	}
	
	public static  ResultHandler singleCallBackHandlerStringConvert(
			final SingleCallBackHandler<String> handler) {
		return new ResultHandler() {

			@Override
			public void onResult(ResultVO resultVO) {
				// Passes the raw data text unparsed, "" when the response had no data key.
				handler.onResult(resultVO, resultVO.getData());
			}
		};
	}

	public static ResultHandler singleCallBackHandlerLongConvert(
			final SingleCallBackHandler<Long> handler) {
		return new ResultHandler() {

			@Override
			public void onResult(ResultVO resultVO) {
				handler.onResult(resultVO, resultToLong(resultVO));
			}
		};
	}
	
	public static <T> ResultHandler listCallBackHandlerConvert(
			final ListCallBackHandler<T> handler, final Class<T> cls) {
		return new ResultHandler() {

			@Override
			public void onResult(ResultVO resultVO) {
				Pair<List<T>, Integer> pair = resultToList(resultVO, cls);
				handler.onListResult(resultVO,pair.first,pair.second);
			}
		};
	}

	/**
	 * Only null is checked here; an empty string is passed on to Json.toObject.
	 */
	private static <T> T resultToObject(ResultVO resultVO, Class<T> cls) {
		if (resultVO.getData() == null)
			return null;
		return Json.toObject(resultVO.getData(), cls);
	}

	private static <T> Pair<List<T>, Integer> resultToList(ResultVO resultVO,
			Class<T> cls) {
		Pair<List<T>, Integer> pair;

		// Null or empty data gives an empty list with total 0. Otherwise the total comes from the
		// result's query total, or 0 when unset.
		if (resultVO.getData() == null || resultVO.getData().isEmpty()) {
			pair = new Pair<List<T>, Integer>(Collections.<T> emptyList(), 0);
		} else {
			// The unchecked cast assumes Json.toListObject returns elements of cls.
			List<T> list = (List<T>) Json.toListObject(resultVO.getData(), cls);
			if (list == null)
				list = Collections.<T> emptyList();
			pair = new Pair<List<T>, Integer>(list,resultVO.getTotal()==null?0:resultVO.getTotal());
		}

		return pair;
	}

	/**
	 * Returns null for anything Long.parseLong rejects, null included: "42" gives 42, "" or "4.2"
	 * give null.
	 */
	public static Long resultToLong(ResultVO resultVO) {
		Long result = null;
		try {
			result = Long.parseLong(resultVO.getData());
		} catch (NumberFormatException e) {

		}
		return result;
	}
	
	/**
	 * Same rule for int: "7" gives 7, while "abc" or a value past Integer.MAX_VALUE gives null.
	 */
	public static Integer resultToInt(ResultVO resultVO) {
		Integer result = null;
		try {
			result = Integer.parseInt(resultVO.getData());
		} catch (NumberFormatException e) {

		}
		return result;
	}
}
