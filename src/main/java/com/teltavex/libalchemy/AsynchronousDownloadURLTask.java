/*
 * Downloads one URL on a background thread and hands the whole body as bytes, or a failure, to a
 * delegate on the UI thread. doInBackground cancels itself when no network is connected, then
 * opens an HTTP GET with a 15 s connect and 10 s read timeout; any IOException is logged and
 * yields null. A null result and a cancellation both reach the delegate as
 * finishedWithResult(null, true).
 */
package com.teltavex.libalchemy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class AsynchronousDownloadURLTask extends AsyncTask<URL, Void, byte[]> {
	public interface Delegate {
		public abstract void finishedWithResult(byte[] result, boolean failed);
	}

	private Delegate	m_delegate	= null;
	private Context		m_context	= null;

	public AsynchronousDownloadURLTask(final Context context, final Delegate delegate) {
		m_context = context;
		m_delegate = delegate;
	}

	@Override
	protected byte[] doInBackground(final URL... urls) {
		final ConnectivityManager connMgr = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnected()) {
			// cancel(false) does not interrupt anything; the isCancelled check below ends the
			// work, and AsyncTask then calls onCancelled instead of onPostExecute.
			cancel(false);
		}
		if (isCancelled()) {
			return null;
		}
		InputStream stream = null;
		// Only urls[0] is fetched; further URLs are ignored and an empty array throws.
		final URL url = urls[0];
		try {
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			stream = conn.getInputStream();
			return IOUtils.toByteArray(stream);
		}
		catch (final IOException e) {
			Log.e("libalchemy", "AsynchronousDownloadURLTask exception");
			Log.e("libalchemy", Log.getStackTraceString(e));
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (final IOException e) {
					Log.e("libalchemy", "AsynchronousDownloadURLTask : close stream exception");
					Log.e("libalchemy", Log.getStackTraceString(e));
				}
			}
		}
		return null;
	}

	@Override
	protected void onCancelled(final byte[] result) {
		m_delegate.finishedWithResult(null, true);
	}

	@Override
	protected void onPostExecute(final byte[] result) {
		super.onPostExecute(result);
		if (result == null) {
			m_delegate.finishedWithResult(null, true);
		}
		else {
			m_delegate.finishedWithResult(result, false);
		}
	}
}
