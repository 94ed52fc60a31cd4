/*
 * Receives a request's outcome; isPartialResult is true for cache-read results.
 */
package android.common.http;

public interface ResultListener {
	public void handleSuccess(RequestItem requestItem, boolean isPartialResult);
	public void handleFailure(RequestItem requestItem, boolean isPartialResult);
}
