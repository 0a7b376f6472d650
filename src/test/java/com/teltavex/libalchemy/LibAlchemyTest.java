/*
 * Exercises library pieces under Robolectric: an animation chain that advances step by step, a
 * task group that fires a callback once its enters and leaves balance, a delegate array that
 * should skip delegates once they are garbage-collected, a pausable game timer, and an
 * asynchronous URL download gated on network state. Each test builds its object, drives it, then
 * asserts on what was recorded. The download test serves a body from a local HTTP server and pumps
 * the main looper so the task's report can arrive.
 */
package com.teltavex.libalchemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibAlchemyTest
	{
	@Test
	public void animationChainRunsStepsInOrderAndReportsTheEnd()
		{
		List<String> log = new ArrayList<>();
		AnimationChain chain = new AnimationChain();
		chain.setFinishFunction(c -> log.add("end"));
		AnimationChainFunctionCallAnimation first = call(log, "a");
		// This step holds the chain until callFinished is called, so only "a" is logged after
		// every step has been added.
		first.setCallWillCallFinished(true);
		chain.addAnimationToChain(first);
		AnimationChainCombinedAnimation combined = new AnimationChainCombinedAnimation();
		combined.addAnimation(call(log, "b1"));
		combined.addAnimation(call(log, "b2"));
		chain.addAnimationToChain(combined);
		// A bare step is expected to pass through without logging anything.
		chain.addAnimationToChain(new AnimationChainAnimation());
		chain.addAnimationToChain(call(log, "c"));
		assertEquals(Arrays.asList("a"), log);
		assertTrue(chain.animationChainIsActive());

		// Releasing the first step lets the rest run synchronously: the combined step logs b1 and
		// b2, the bare step passes, c runs, then the finish function logs "end".
		first.callFinished();
		assertEquals(Arrays.asList("a", "b1", "b2", "c", "end"), log);
		assertFalse(chain.animationChainIsActive());
		}

	@Test
	public void taskGroupNotifiesOnceEveryTaskLeft()
		{
		int[] notified = {0};
		TaskGroup group = new TaskGroup();
		group.enter();
		group.enter();
		// Registered while two enters are outstanding, so the callback must wait until both leaves
		// have happened and then fire exactly once.
		group.notify(() -> notified[0]++);
		group.leave();
		assertEquals(0, notified[0]);
		group.leave();
		assertEquals(1, notified[0]);
		}

	@Test
	public void delegateArraySkipsCollectedDelegatesAndStopsWhenTold()
		{
		DelegateArray<String> array = new DelegateArray<>();
		// new String gives a distinct object rather than an interned literal, so b can really be
		// collected once its only strong reference is dropped.
		String a = new String("a");
		String b = new String("b");
		String c = new String("c");
		String d = new String("d");
		array.addDelegate(a);
		array.addDelegate(b);
		array.addDelegate(c);
		array.addDelegate(d);
		WeakReference<String> probe = new WeakReference<>(b);
		b = null;
		// System.gc is only a hint, so it is retried up to 100 times until the probe clears; the
		// assert below confirms collection before the array is walked.
		for (int i = 0; i < 100 && probe.get() != null; i++)
			{
			System.gc();
			}
		assertNull(probe.get());

		List<String> seen = new ArrayList<>();
		// The callback returns false on "c", which should stop iteration before "d"; the collected
		// b is skipped, giving [a, c].
		array.each(delegate -> seen.add(delegate) && !delegate.equals("c"));
		assertEquals(Arrays.asList(a, c), seen);
		}

	@Test
	public void gameTimerLeavesPausedSpansOut() throws InterruptedException
		{
		GameTimer timer = new GameTimer();
		timer.start();
		Thread.sleep(200);
		timer.pause();
		// Two pauses are expected to need two resumes: after the first resume the timer stays
		// paused, and elapsed time must not grow over the 1 s sleep.
		timer.pause();
		double before = timer.elapsedTime();
		timer.resume();
		Thread.sleep(1000);
		assertTrue(timer.isPaused());
		assertEquals(before, timer.elapsedTime(), 0);
		timer.resume();
		Thread.sleep(200);
		double elapsed = timer.elapsedTime();
		// The 200 ms sleep sets the lower bound, and 0.9 s leaves slack for a slow host; the 1 s
		// paused span must be left out, so elapsed exceeds before by only the last 200 ms.
		assertTrue(String.valueOf(before), before >= 0.2 && before < 0.9);
		assertTrue(String.valueOf(elapsed), elapsed >= before + 0.2 && elapsed < before + 0.9);
		}

	@Test
	public void downloadReturnsTheBodyOnlyWhileConnected() throws Exception
		{
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
			{
			byte[] body = "hexy".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			});
		server.start();
		try
			{
			URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			Context context = RuntimeEnvironment.getApplication();
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, the task must report a null result and failed = true.
			shadowOf(manager).setActiveNetworkInfo(null);
			Object[] offline = download(context, url);
			assertNull(offline[0]);
			assertEquals(true, offline[1]);

			shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			Object[] online = download(context, url);
			assertArrayEquals("hexy".getBytes(StandardCharsets.UTF_8), (byte[]) online[0]);
			assertEquals(false, online[1]);
			}
		finally
			{
			server.stop(0);
			}
		}

	private static AnimationChainFunctionCallAnimation call(List<String> log, String name)
		{
		AnimationChainFunctionCallAnimation animation = new AnimationChainFunctionCallAnimation();
		animation.setCall(() -> log.add(name));
		return animation;
		}

	/** Runs the task and waits, at most 10 s, for its report: {result, failed}. */
	private static Object[] download(Context context, URL url) throws InterruptedException
		{
		// A one-element array lets the callback lambda store its report.
		Object[][] report = {null};
		new AsynchronousDownloadURLTask(context, (result, failed) -> report[0] = new Object[]{result, failed}).execute(url);
		for (int i = 0; i < 200 && report[0] == null; i++)
			{
			Thread.sleep(50);
			// Idling the main looper runs the callbacks posted to it, so the task's report can be
			// delivered while this thread polls.
			shadowOf(Looper.getMainLooper()).idle();
			}
		assertNotNull(report[0]);
		return report[0];
		}
	}
