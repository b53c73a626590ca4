/*
 * Posts each outcome as a Runnable to the given Handler, so the request's listeners run on that
 * Handler's thread, in posting order. Results and errors both end with finish, which removes the
 * request from its queue; progress reports do not.
 */
package com.welvavan.framework.base.http.deliver;

import android.os.Handler;

import com.welvavan.framework.base.http.io.Request;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;

/**
 * Delivers through a Handler, so listeners run on that Handler's thread (the main thread for a
 * Handler on the main Looper). A request cancelled in the meantime gets nothing.
 */
public class ExecutorDelivery implements ResponseDelivery
{

	private final Handler mHandler;

	public ExecutorDelivery(Handler handler)
	{
		mHandler = handler;
	}

	@Override
	public void postResponse(Request<?> request, Response<?> response)
	{
		// Marked on the calling thread, before the listener runs.
		request.markDelivered();
		mHandler.post(new DeliveryRunnable(request, response));
	}

	@Override
	public void postError(Request<?> request, VolleyError error)
	{
		// The error is wrapped in an error Response so one runnable handles both outcomes.
		mHandler.post(new DeliveryRunnable(request, Response.error(error)));
	}

	@Override
	public void postProgress(final Request<?> request, final long total, final long progress, final float speed)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Checked when the post runs, so a cancel between posting and running drops the
				// report.
				if (!request.isCanceled())
				{
					request.deliverProgress(total, progress, speed);
				}
			}
		});
	}

	private static class DeliveryRunnable implements Runnable
	{

		private final Request mRequest;
		private final Response mResponse;

		DeliveryRunnable(Request<?> request, Response<?> response)
		{
			mRequest = request;
			mResponse = response;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run()
		{
			if (mRequest.isCanceled())
			{
				// A cancelled request is still finished, so its queue forgets it.
				mRequest.finish();
				return;
			}
			if (mResponse.isSuccess())
			{
				mRequest.deliverResponse(mResponse.result);
			}
			else
			{
				mRequest.deliverError(mResponse.error);
			}
			mRequest.finish();
		}

	}

}
