/*
 * Runs one timed tile-matching race: it gets a set of boards from the launching intent or from a
 * join request to the game server, counts down to the shared start time, then plays the boards in
 * order until the end time passes. Tile touches drive a two-tap selection. A correct pair earns
 * points that shrink the longer the board has been shown, and clearing every pair advances the
 * level. A wrong pair restores the score from the start of the board and restarts it. Timers,
 * popups and level changes run as Runnables on one Handler, so clearing that Handler stops all of
 * them together. At game over the score is submitted, local stats and achievements are updated,
 * missed pairs are shown and the score screen opens after a delay.
 */
package com.melririo.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melririo.game.Achievements.Achievement100Games;
import com.melririo.game.Achievements.Achievement10Games;
import com.melririo.game.Achievements.Achievement200Games;
import com.melririo.game.Achievements.Achievement500Games;
import com.melririo.game.Achievements.Achievement50Games;
import com.melririo.game.Achievements.AchievementBrainFreeze;
import com.melririo.game.Achievements.AchievementOops;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the touch listener of every tile in arrangeTiles, so onTouch receives every tile
 * press on the current board.
 */
public class GameActivity extends TapTwoActivity implements View.OnTouchListener {

	/**
	 * Placeholders are filled in order by submitScore: game id, score, fbid, encoded name,
	 * full-game flag and user id.
	 */
	public static final String SUBMIT_SCORE_URL = "http://game-server.example/game/SubmitScore?gameId=%s&score=%d&fbid=%s&name=%s&fullGame=%b&userId=%s";

	/**
	 * Period of both the countdown loop and the game-timer loop; each tick recomputes the seconds
	 * from the wall clock, so a late tick does not make the display drift.
	 */
	public static final int GAMETIMER_TICK = 50; // ms

	/**
	 * Clearing a board instantly is worth LEVEL_SCORE_FACTOR * (level + 1) points, split evenly
	 * across its pairs.
	 */
	public static final int LEVEL_SCORE_FACTOR = 5; // Points are based on the 1 + difficulty and time allotted..
	public static final int MAX_LEVEL_LENGTH = 20000; // points for a match decay to zero over this many ms
	
	public static final int TEXT_POPUP_DURATION = 1000; //ms 
	public static final int TIMEOVER_DURATION = 3000; //ms
	public static final int POPUP_TICK = 500; //ms 

	/**
	 * Boards, start time, end time and game id for the whole race; set in startParcelledGame or
	 * from the join response.
	 */
	private GameBoards gameBoards;
	/**
	 * First tile of a pair in progress, or null when no tile is selected.
	 */
	private GameTile currentSelection;
	/**
	 * Pairs cleared on the current board; it is also the index of the next progress-bar slot to
	 * fill.
	 */
	private int matchesFound;
	/**
	 * Pairs cleared across all boards, passed to the score screen.
	 */
	private int totalMatchesFound;

	/**
	 * level indexes gameBoards.Boards; matches caches the current board's pair count, set by
	 * arrangeTiles.
	 */
	private int level, matches;
	/**
	 * Reset when a board is laid out; updateScore measures elapsed board time from it.
	 */
	private Date boardStartTime;

	/**
	 * Row holding one slot per pair, built on the first match of each board.
	 */
	private LinearLayout progressBarLayout;
	public static final int PROGRESS_ELEMENT_COLOR = Color.parseColor("#0F2135");
	
	private int score;

	/**
	 * Keep track of time for the game timer
	 */
	private int previousGameTimeValue;

	/**
	 * Side of a square tile: 85% of the screen height split over five rows.
	 */
	private int tileSize;

	/**
	 * Every delayed task goes through this Handler, which lets gameOver and onDestroy cancel them
	 * all with a single call.
	 */
	private Handler mainThreadHandler;

	/**
	 * Keep track of time for the countdown
	 */
	private int previousCountdownValue;
	/**
	 * True when the player is there from the start, false when joining a race already under way;
	 * sent with the score.
	 */
	private boolean isFullGame;
	
	/**
	 * Delay before joining a race that is already in progress
	 */
	final int INPROGRESS_START_DELAY = 3000;
	/**
	 * Score at the moment the last board was cleared; restartCurrentLevel rolls the score back to
	 * it.
	 */
	private int lastBoardScore = 0;

	/**
	 * loopj 1.4.4 holds a response handler only weakly once its request is done: keep it until it answers.
	 */
	private AsyncHttpResponseHandler joinHandler;

	public GameActivity() {
		mainThreadHandler = new Handler();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		int screenHeight = metrics.heightPixels;

		// For example, a 1920 px tall screen gives (int)(1632.0) / 5 = 326 px tiles.
		tileSize = ((int) (screenHeight * .85)) / 5;

		// Set the top bar height to 15% of the screen height
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.game_activity_topbar).getLayoutParams();
		// The top bar, popup text and countdown views share this height, so the popup sits exactly
		// over the bar.
		lp.height = (int) (screenHeight * .15);

		findViewById(R.id.game_activity_topbar).setLayoutParams(lp);
		findViewById(R.id.game_activity_topbar_base).setLayoutParams(lp);
		findViewById(R.id.textPopupContainer).setLayoutParams(lp);
		findViewById(R.id.activity_game_countdown_seconds).setLayoutParams(lp);
		findViewById(R.id.activity_game_countdown_label).setLayoutParams(lp);

		// The score bar stays hidden until beginGame fades it in once play starts.
		hidePopup();
		TextView scoreTextView = (TextView) findViewById(R.id.score);
		scoreTextView.setText("");
		findViewById(R.id.game_activity_topbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.game_activity_topbar_base).setVisibility(View.INVISIBLE);

		onScreenStart();
	}

	/**
	 * Returns true when the intent carries parcelled boards under "nextGameBoards", in which case
	 * no join request is made. A start time already past moves the race to start now; otherwise it
	 * counts down to the given start.
	 */
	public boolean startParcelledGame() {
		if (getIntent().getExtras() != null) {
			gameBoards  = getIntent().getExtras().getParcelable("nextGameBoards");
			if (gameBoards != null)
			{
				isFullGame = true;
				showTextPopupAnim("Connecting...",false);
				if (gameBoards.StartTime.before(new Date()))
				{
					// Keeps the race length: a 60000 ms window becomes StartTime = now and EndTime
					// = now + 60000, so a late start still gets the whole game.
					long gameLength = gameBoards.EndTime.getTime() - gameBoards.StartTime.getTime();
					gameBoards.StartTime = new Date();
					gameBoards.EndTime = new Date( gameBoards.StartTime.getTime() + gameLength);
					beginGame();
				}
				else
					startCountdown();
				return true;
			}
		}
		return false;
	}
	
	public void onScreenStart() {
		super.onStart();
		showTextPopupAnim("Connecting...",false);
		
		if (startParcelledGame())
			return;
		
		// With no parcelled boards, asks the server to join; the handler is kept in joinHandler
		// until it answers.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get("http://game-server.example/game/join", joinHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(final Throwable error) {
				// The popup just shows the failure; nothing in this code retries the request.
				showTextPopupAnim("Unable to Connect",false);
			};

			@Override
			public void onSuccess(final String response) {
				// The response can arrive after the activity is finishing; returning here keeps
				// timers from starting on a closing screen.
				if (isFinishing())
					return;
				gameBoards = GameBoards.parseResponse(response);
				
				// Server should be giving us a start time.
				if (gameBoards.StartTime.before(new Date()))
				{
					// Start time already passed: the player joins late through a short fixed
					// countdown and is marked as not playing the full game.
					startGameInProgress();
					isFullGame = false;
				}
				else
				{
					startCountdown();
					isFullGame = true;
				}
			}
		});
	}

	/**
	 * Resets selection, level and score, shows the score bar, hides the countdown, then lays out
	 * board 0 and starts the end-time timer.
	 */
	private void beginGame() {
		currentSelection = null;
		level = 0;
		score = 0;

		TapTwoAnimationUtils.fadeViewIn(findViewById(R.id.game_activity_topbar));
		TapTwoAnimationUtils.fadeViewIn(findViewById(R.id.game_activity_topbar_base));
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.activity_game_darkness));
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.activity_game_countdown_container));
		
		TextView scoreTextView = (TextView) findViewById(R.id.score);
		scoreTextView.setText("" + score);

		startLevel();
		startTimer();
	}

	private void hidePopup() {
		View darkness = findViewById(R.id.activity_game_darkness);
		View textContainer = findViewById(R.id.textPopupContainer);
		View correctContainer = findViewById(R.id.popupCorrectImageContainer);
		View wrongContainer = findViewById(R.id.popupWrongImageContainer);

		TapTwoAnimationUtils.fadeViewOut(darkness);
		TapTwoAnimationUtils.fadeViewOut(textContainer);
		TapTwoAnimationUtils.fadeViewOut(correctContainer);
		TapTwoAnimationUtils.fadeViewOut(wrongContainer);
	}

	/**
	 * Tiles on the current board lose their touch listeners, so nothing can be tapped while the
	 * popup shows.
	 */
	private void showImagePopup(final boolean correct) {
		View containerView;
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.textPopupContainer));
		TapTwoAnimationUtils.fadeViewIn(findViewById(R.id.activity_game_darkness));

		disableGameTiles();
		if (correct) {
			containerView = findViewById(R.id.popupCorrectImageContainer);
			
			SoundManager.getInstance().playSound(SoundManager.SFX_LEVEL_COMPLETE);
		} else {
			AchievementOops.getInstance().unlock(this, 750);
			containerView = findViewById(R.id.popupWrongImageContainer);
			
			SoundManager.getInstance().playSound(SoundManager.SFX_ERROR);
		}

		containerView.setVisibility(View.VISIBLE);
		TapTwoAnimationUtils.popViewIn(containerView, false);
	}

	public void updateScoreLabel() {
		TextView scoreTextView = (TextView) findViewById(R.id.score);
		scoreTextView.setText("" + score);
	}

	/**
	 * Worked example: level 1 with 4 pairs, 5000 ms after the board appeared gives baseScore 10,
	 * adjustedTime 15000, currentMaxPoints 7.5 and points (int)(7.5 / 4) = 1. From 20000 ms on, a
	 * match earns 0. The BrainFreeze check uses time since the board appeared, not since the
	 * previous match.
	 */
	public void updateScore() {
		long levelLength = new Date().getTime() - boardStartTime.getTime();
		// Score is based on: (((time under the max duration) * LEVEL_SCORE_FACTOR * (level+1)) / total no. of matches)
		int baseScore = LEVEL_SCORE_FACTOR * (level + 1);
		double adjustedTime = Math.max(0, MAX_LEVEL_LENGTH - levelLength);
		double currentMaxPoints = baseScore * (adjustedTime / MAX_LEVEL_LENGTH);
		int points = (int) (currentMaxPoints / gameBoards.Boards[level].Matches);
		
		if (levelLength > 10000)
			AchievementBrainFreeze.getInstance().unlock(this, 1000);
		
		score += points;

		updateScoreLabel();
	}

	/**
	 * Stores the score, including this board's points, before the popup; the popup then moves to
	 * the next level after POPUP_TICK.
	 */
	private void endCurrentLevel() {
		lastBoardScore = score;
		showTimedImagePopup(true);
		totalMatchesFound += matchesFound;
		matchesFound = 0;
	}

	private void startNextLevel() {
		level++;
		startLevel();
	}

	/**
	 * Start a specific level of the matching game.
	 */
	private void startLevel() {
		// Posted, so the board is rebuilt after the current touch event finishes. boardStartTime
		// is reset here, so the popup delay is not counted as board time.
		mainThreadHandler.post(new Runnable() {
			public void run() {
				boardStartTime = new Date();
				GridLayout gameGrid = (GridLayout) findViewById(R.id.game_grid);
				gameGrid.removeAllViews();
				currentSelection = null;
				matchesFound = 0;
				if (gameBoards.Boards[level].Matches == 1)
					showTextPopup("" + gameBoards.Boards[level].Matches + " Pair");
				else
					showTextPopup("" + gameBoards.Boards[level].Matches + " Pairs");

				SoundManager.getInstance().playSound(SoundManager.SFX_PROMPT);
				arrangeTiles(gameBoards.Boards[level]);
			}
		});
	}

	/**
	 * After POPUP_TICK ms it moves on after a correct board or rebuilds the same board after a
	 * wrong pair; startLevel resets matchesFound and the selection either way.
	 */
	private void showTimedImagePopup(final boolean correct) {
		showImagePopup(correct);

		mainThreadHandler.postDelayed(new Runnable() {
			public void run() {
				if (correct)
					startNextLevel();
				else
					startLevel();
			}
		}, POPUP_TICK);
	}

	private void showTextPopup(final CharSequence text) {
		showTextPopupAnim(text, true);
	}

	/**
	 * Hides the image popups and the dim layer before showing the text. With animate true the text
	 * also pops large and slides to the top, which is used for board prompts; false leaves status
	 * text such as "Connecting..." in place.
	 */
	private void showTextPopupAnim(final CharSequence text, final boolean animate) {
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.popupCorrectImageContainer));
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.popupWrongImageContainer));
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.activity_game_darkness));
		TapTwoAnimationUtils.popViewIn(findViewById(R.id.textPopupContainer), false);

		TextView popupText = (TextView) findViewById(R.id.textPopupTextView);
		popupText.setText(text);
		if (animate) {
			TapTwoAnimationUtils.popViewInLargeSlideToTop(findViewById(R.id.textPopupContainer));
		}
	}

	/**
	 * Shows race in progress on the UI so that the user comes into a game in progress.
	 */
	private void startGameInProgress()
	{
		// A late joiner gets a start time of now + 3000 ms and a "Race in Progress" label; EndTime
		// is left as is, so the race is shorter.
		Date clientNow = new Date();
		gameBoards.StartTime = new Date( clientNow.getTime() + INPROGRESS_START_DELAY );
		AutoResizeTextView gameCountdownLabel = (AutoResizeTextView) findViewById(R.id.activity_game_countdown_label);		
			
		gameCountdownLabel.setText("Race in Progress");
		
		startCountdown();
	}
	
	/**
	 * Shows the game coundown on the UI so that the user has some time to prepare.
	 */
	private void startCountdown() {
		// Each 50 ms tick recomputes the whole seconds left, rounded down, so 2500 ms shows 2.
		// Under one second but still positive shows "Go!". Sound and animation fire only when the
		// second value changes, for "Go!" and for 3, 2 and 1. Once the start time is reached,
		// beginGame runs and the loop stops reposting.
		final long startTime = gameBoards.StartTime.getTime();
		
		final AutoResizeTextView timeLeftLabel = (AutoResizeTextView) findViewById(R.id.activity_game_countdown_seconds);
		
		TapTwoAnimationUtils.popViewIn(findViewById(R.id.activity_game_countdown_container), false);
		
		// Schedule a repeating task to update the countdown

		Runnable updateTimer = new Runnable() {
			@Override
			public void run() {
				
				long currentTime = System.currentTimeMillis();
				long remainingMilliseconds = startTime - currentTime;
				int remaining = (int) TimeUnit.MILLISECONDS.toSeconds(remainingMilliseconds);
				if (remaining == 0 && remainingMilliseconds > 0)
				{
					timeLeftLabel.setText("Go!");
					
					if (previousCountdownValue!=remaining)
					{
						SoundManager.getInstance().playSound(SoundManager.SFX_COUNTDOWN_GO);
						Animation anim = AnimationUtils.loadAnimation(GameActivity.this, R.anim.animate_timer_tick);
						timeLeftLabel.startAnimation(anim);
					}
				}
				else if (remainingMilliseconds <= 0)
				{
					beginGame();    	
					return;
				}
				else
				{
					timeLeftLabel.setText(""+remaining);
					if (previousCountdownValue!=remaining && remaining <=3)
					{
						SoundManager.getInstance().playSound(SoundManager.SFX_COUNTDOWN_TICK);
						Animation anim = AnimationUtils.loadAnimation(GameActivity.this, R.anim.animate_timer_tick);
						timeLeftLabel.startAnimation(anim);
					}
				}
				previousCountdownValue = remaining;				
				
				// This will repeat itself until the counter reaches 0
				mainThreadHandler.postDelayed(this, GAMETIMER_TICK);
			}
		};

		// Start the task
		mainThreadHandler.postDelayed(updateTimer, 0);
	}

	/**
	 * Helper to disable all the game tiles (used at the end of the game and again at the end of the level)
	 */
	private void disableGameTiles() {
		// Tiles are found by their tag, their position in Tiles set in arrangeTiles, so this only
		// works while the current level's board is on screen.
		GridLayout gameGrid = (GridLayout) findViewById(R.id.game_grid);

		for (int i = 0; i < gameBoards.Boards[level].Tiles.length; i++) {
			((GameTile) gameGrid.findViewWithTag(i)).setOnTouchListener(null);
		}
	}

	/**
	 * Submit the score to the server
	 */
	private void submitScore() {
		// The request is sent and forgotten; its response body is ignored.
		AsyncHttpClient client = new AsyncHttpClient();

		String fbid = UserData.getInstance().getFacebookId();
		if ( fbid == null )
			fbid = "";
		
		String name = UserData.getInstance().getName();
		// Only the name is URI-encoded before it goes into the query string.
		name = Uri.encode(name );

		
		String localSubmitScoreUrl = String.format(Locale.US, SUBMIT_SCORE_URL, gameBoards.GameID,score,fbid,name, isFullGame, UserData.getInstance().getUserId());
		
		Log.i("SubmitTag",localSubmitScoreUrl);
		
		client.get(localSubmitScoreUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String response) {
			}
		});
	}

	/**
	 * The first pass records each tile value that appears again later in the board, one entry per
	 * pair, in an array sized to the board's pair count. Then every visible tile whose value is
	 * not in that list is selected and dimmed with a half-transparent black filter, while paired
	 * tiles are unselected so they stand out. Hidden tiles, already cleared, are skipped.
	 */
	private void showMissedPairs() {
		GridLayout gameGrid = (GridLayout) findViewById(R.id.game_grid);

		int[] matches = new int[gameBoards.Boards[level].Matches];
		int currentMatch = 0;

		for ( int i = 0; i < gameBoards.Boards[level].Tiles.length; i++ ) {
			int tile = gameBoards.Boards[level].Tiles[i];
			int match = indexOf(gameBoards.Boards[level].Tiles[i],gameBoards.Boards[level].Tiles,i+1);

			if ( match >= 0 )
			{
				matches[currentMatch++] = tile;
			}
		}

		// Removes all touch listeners from the tiles.
		disableGameTiles();

		for (int i = 0; i < gameBoards.Boards[level].Tiles.length; i++) {
			((GameTile) gameGrid.findViewWithTag(i)).setOnTouchListener(null);
		}

		for (int i = 0; i < gameBoards.Boards[level].Tiles.length; i++) {

			int isMatch = indexOf(gameBoards.Boards[level].Tiles[i],matches,0);

			GameTile gt = (GameTile) gameGrid.findViewWithTag(i);

			if (gt.getVisibility() == View.INVISIBLE)
				continue;
			
			if (isMatch<0)
			{
				// Not a match, gray it out
				gt.select();
				gt.setColorFilter(Color.argb(128, 0, 0, 0));
			}
			else
				gt.unSelect();
			
		}
		
		TapTwoAnimationUtils.fadeViewOut(findViewById(R.id.activity_game_darkness));
	}

	/**
	 * Called when the game is over.
	 */
	private void gameOver() {
		// Counts the current board's partial pairs, then clears every pending task to stop the
		// timer and any level popup. The score screen is posted after the clearing, so it is not
		// cancelled with the rest.
		totalMatchesFound += matchesFound;
		showTextPopup("Time Over!");	
		SoundManager.getInstance().playSound(SoundManager.SFX_TIMER_OVER);
		
		// Remove all pending tasks
		mainThreadHandler.removeCallbacksAndMessages(null);

		// Submit the score to the server
		submitScore();
		incrementGamesPlayed();
		
		// If they missed any pairs, show the un-found pairs.
		showMissedPairs();
		
		Runnable showScoreScreen = new Runnable() {
			public void run() {
				Intent intent = new Intent(GameActivity.this, ScoreScreenActivity.class);
				intent.putExtra("gameId", gameBoards.GameID);
				intent.putExtra("score", score);
				// "completed" receives level, the index of the board being played, which equals
				// the number of boards fully cleared.
				intent.putExtra("completed", level);
				intent.putExtra("matches", totalMatchesFound );

				// Don't keep the score screen in the activity history
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		};
		
		mainThreadHandler.postDelayed(showScoreScreen, TIMEOVER_DURATION);
	}

	/**
	 * The thresholds are checked on every game, so achievements already earned get unlock calls
	 * again; game 120, for example, calls the 100, 50 and 10 unlocks. The top score changes only
	 * when it is strictly beaten.
	 */
	private void incrementGamesPlayed() {
		int gamesPlayed = UserData.getInstance().getGamesPlayed() + 1;

		if (gamesPlayed >= 500)
			Achievement500Games.getInstance().unlock(this);
		
		if (gamesPlayed >= 200)
			Achievement200Games.getInstance().unlock(this);

		if (gamesPlayed >= 100)
			Achievement100Games.getInstance().unlock(this);

		if (gamesPlayed >= 50)
			Achievement50Games.getInstance().unlock(this);
		
		if (gamesPlayed >= 10)
			Achievement10Games.getInstance().unlock(this);
		
		UserData userData = UserData.getInstance();

		userData.setGamesPlayed(gamesPlayed);
		
		if ( score > userData.getTopScore() )
		{
			userData.setTopScore(score);
		}
	}

	/**
	 * Linear search from startPos; returns -1 when the value is missing or startPos is at or past
	 * the end.
	 */
	public static int indexOf(int needle, int[] haystack, int startPos) {
		for(int i = startPos; i < haystack.length; i++) {
			if(haystack[i] == needle) return i;
		}
		return -1;
	}
	
	/**
	 * Game timer
	 */
	private void startTimer() {
		// When the time left goes negative, gameOver runs and the loop is not reposted. On each
		// change of the whole second, 2 or fewer plays the really-fast tick, 3 to 5 the fast tick,
		// 6 to 9 the normal tick, and any value under 10 animates the label.
		final long endTime = gameBoards.EndTime.getTime();
		final TextView timerText = (TextView) findViewById(R.id.timer);
		
		// Schedule a repeating task to update the game timer

		Runnable updateTimer = new Runnable() {
			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				long remainingMilliseconds = endTime - currentTime;
				int remaining = (int) TimeUnit.MILLISECONDS.toSeconds(remainingMilliseconds);
				if ( remainingMilliseconds < 0 ) {
					gameOver();
				} else {
					timerText.setText("" + remaining );

					// This will repeat itself until the counter reaches 0
					mainThreadHandler.postDelayed(this, GAMETIMER_TICK);
				}
				if ( previousGameTimeValue !=remaining )
				{
					if ( remaining<=2 )
					{
						SoundManager.getInstance().playSound(SoundManager.SFX_TIMER_TICK_REALLY_FAST);
					}
					else if ( remaining <=5 )
					{
						SoundManager.getInstance().playSound(SoundManager.SFX_TIMER_TICK_FAST);
					}
					else if ( remaining < 10 )
						SoundManager.getInstance().playSound(SoundManager.SFX_TIMER_TICK);
					
					if ( remaining < 10 )
					{
						Animation anim = AnimationUtils.loadAnimation(GameActivity.this, R.anim.animate_timer_tick);
						timerText.startAnimation(anim);
					}
				}
				previousGameTimeValue = remaining;
			}
		};

		// Start the task
		mainThreadHandler.postDelayed(updateTimer, 0);
	}

	private void selectFirstTile(GameTile tile) {
		tile.select();
		currentSelection = tile;
	}

	/**
	 * Tiles match when their index fields are equal. Matched tiles pop out and lose their touch
	 * listener so they cannot be picked again; otherwise both are unselected. The selection is
	 * cleared either way, so the next touch starts a new pair.
	 */
	private boolean selectAndDetectMatch(GameTile tile) {
		
		boolean foundMatch = false;

		tile.select();
		if (currentSelection.index == tile.index) {
			TapTwoAnimationUtils.popViewOut(currentSelection);
			TapTwoAnimationUtils.popViewOut(tile);
			tile.setOnTouchListener(null);
			currentSelection.setOnTouchListener(null);
			foundMatch = true;
			updateProgressBar(tile);
		} else {
			currentSelection.unSelect();
			tile.unSelect();
		}

		currentSelection = null;

		return foundMatch;
	}

	/**
	 * Called before onTouch increments matchesFound, so the first pair of a board sees 0. That
	 * builds the bar, hides the "N Pairs" popup and fills slot 0 with the matched tile's image.
	 */
	private void updateProgressBar(GameTile tile) {
		// Build the progress bar on the first match of the level.
		if (matchesFound == 0) {
			generateProgressBar(gameBoards.Boards[level]);
			hidePopup();
		}

		LinearLayout iconContainer = (LinearLayout) progressBarLayout.getChildAt(matchesFound);
		ImageView progressElement = (ImageView) iconContainer.getChildAt(0);

		progressElement.setImageDrawable(tile.getDrawable());
		
		TapTwoAnimationUtils.popViewIn(progressElement, false);
	}

	/**
	 * Slots share the row evenly. Icons are 80% of the container's measured height, with padding
	 * of 15% of that; a 100 px container gives 80 px icons with 12 px padding.
	 */
	private void generateProgressBar(Board board) {
		LinearLayout progressContainer = (LinearLayout) findViewById(R.id.game_activity_progress_container);
		progressContainer.removeAllViews();

		Context activityContext = progressContainer.getContext();

		LinearLayout innerGrid = new LinearLayout(activityContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8);
		innerGrid.setLayoutParams(lp);
		progressContainer.addView(innerGrid);

		int iconHeight = (int) (progressContainer.getMeasuredHeight() * .8);
		int iconMargin = (int) (iconHeight * .15);

		for (int i = 0; i < board.Matches; i++) {

			LinearLayout iconContainer = new LinearLayout(activityContext);
			iconContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			iconContainer.setGravity(Gravity.CENTER);

			ImageView icon = new ImageView(activityContext);
			icon.setLayoutParams(new LinearLayout.LayoutParams(iconHeight, iconHeight));
			icon.setPadding(iconMargin, iconMargin, iconMargin, iconMargin);
			icon.setBackgroundColor(PROGRESS_ELEMENT_COLOR);

			iconContainer.addView(icon);
			innerGrid.addView(iconContainer);
		}

		progressBarLayout = innerGrid;
	}


	/**
	 * Clearing the progress container removes the previous board's bar. Each tile is tagged with
	 * its position, which disableGameTiles and showMissedPairs use to find it.
	 */
	public void arrangeTiles(Board board) {

		matches = board.Matches;
		LinearLayout progressContainer = (LinearLayout) findViewById(R.id.game_activity_progress_container);
		progressContainer.removeAllViews();

		GridLayout gameGrid = (GridLayout) findViewById(R.id.game_grid);
		GridLayout gl = new GridLayout(gameGrid.getContext());
		gameGrid.addView(gl);

		gl.setRowCount(board.Height);
		gl.setColumnCount(board.Width);

		for (int i = 0; i < board.Tiles.length; i++) {
			GameTile icon = new GameTile(this, board.Tiles[i], board.TileSet, board.HasColor);
			icon.setTag(i);
			icon.setOnTouchListener(this);
			gl.addView(icon);
			icon.setSize(tileSize);
			
			TapTwoAnimationUtils.popViewIn(icon, true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handled = true;
			GameTile gt = (GameTile) v;

			if (currentSelection == null) {
				selectFirstTile(gt);
				SoundManager.getInstance().playSound(SoundManager.SFX_TAP);
			} else if (gt.selected) {
				// Same tile touched twice, unselect.
				gt.unSelect();
				SoundManager.getInstance().playSound(SoundManager.SFX_UNTAP);
				currentSelection = null;
			} else {
				// First tile already selected. See if they match, if so..
				if (selectAndDetectMatch(gt)) {
					matchesFound++;
					updateScore();
					if (matchesFound == matches) {
						endCurrentLevel();
					} else
						SoundManager.getInstance().playSound(SoundManager.SFX_MATCH);
				} else
					restartCurrentLevel();
			}
		}

		return handled;
	}

	/**
	 * Drops points earned on this board by restoring the score saved when the previous board was
	 * cleared, 0 on the first board.
	 */
	private void restartCurrentLevel() {
		score = lastBoardScore;
		updateScoreLabel();
		showTimedImagePopup(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Pending tasks are removed before super.onDestroy so no timer or popup runs against a
	 * destroyed activity.
	 */
	@Override
	public void onDestroy() {
		// Stop update handlers
		mainThreadHandler.removeCallbacksAndMessages(null);
		
		super.onDestroy();
		finish();
	}
	
}
