/*
 * Counts down a wait phase and then a challenge phase, one tick at a time, while tracking retries,
 * failures and total ticks. A call to reset or resetWithExtension sets the starting durations that
 * the elapsed getters measure against. After that, tick drains the wait time before it touches the
 * challenge time.
 */
package com.welvavan.mcfloat.InstanceZones;

/**
 * control timings for each challenge of a zone
 */
public class ZoneTimer {
	
	private int mode;

	private int retryCount;
	private int failCount;

	private int initialWaitTime;
	private int initialChallengeTime;

	private int waitTime;
	private int challengeTime;
	private int elapsedTicks;

	public void setMode(int insZoneMode) {
		mode = insZoneMode;
	}

	public int getMode() {
		return mode;
	}

	public void incrementRetryCount() {
		++retryCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void incrementFailCount() {
		++failCount;
	}

	public int getFailCount() {
		return failCount;
	}

	public void reset(int waitTime, int challengeTime) {
		this.waitTime = waitTime;
		this.initialWaitTime = waitTime;
		this.challengeTime = challengeTime;
		this.initialChallengeTime = challengeTime;
		elapsedTicks = 0;

		retryCount = 0;
		failCount = 0;
	}
	
	public void resetWithExtension(int waitTime, int challengeTimeIncre) {
		this.waitTime = waitTime;
		this.initialWaitTime = waitTime;
		// Adds to the remaining challenge time instead of replacing it, so 5 ticks left plus 20
		// gives 25, which also becomes the new initial value.
		this.challengeTime += challengeTimeIncre;
		this.initialChallengeTime = challengeTime;
		elapsedTicks = 0;

		retryCount = 0;
		failCount = 0;
	}

	public void tick() {
		if (waitTime > 0) {
			--waitTime;
		} else if (challengeTime > 0) {
			--challengeTime;
		}

		// Counts every call, including ticks after both phases have reached zero.
		++elapsedTicks;
	}

	public int getWaitElapsed() {
		return initialWaitTime - waitTime;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public int getChallengeElapsed() {
		return initialChallengeTime - challengeTime;
	}

	public int getChallengeTime() {
		return challengeTime;
	}
	
	public int getElapsedTicks() {
		return elapsedTicks;
	}

	public boolean isWaitOver() {
		return waitTime <= 0;
	}

	public boolean isChallengeOver() {
		return challengeTime <= 0;
	}
}
