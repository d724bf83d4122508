/*
 * Delivery strategies for a log entry, each with a fixed numeric id stored in the database;
 * idToStrategy returns null for unknown ids.
 */
package com.wb.core;

public enum Strategy
{
	DEFAULT(1),
	NO_CACHE(2),
	UPLOAD_NOW(3);

	private int mStrateId;

	private Strategy(int id)
	{
		mStrateId = id;
	}

	public int getStrategyId()
	{
		return mStrateId;
	}
	
	public static Strategy idToStrategy(int id) {
		for (Strategy s : Strategy.values()) {
			if (s.getStrategyId() == id)
				return s;
		}
		return null;
	}
}
