/*
 * Abstract contract for storing and fetching string values by string key.
 */
package android.common.cache;

/**
 * Cache Provider. 
 *  
 */
public abstract class CacheStore {
	public abstract String getValue(String key);
	public abstract void putValue(String key, String value);
}
