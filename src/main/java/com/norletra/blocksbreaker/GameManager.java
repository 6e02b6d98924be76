/*
 * Runs the game session as one shared singleton. loadAll builds the wallet, rewards, variants,
 * current world and powerups. The level methods rebuild the board and player, update checks each
 * frame for a win or loss, and listeners are told of each state change. onTouchEvent turns taps
 * into moves or powerup uses, with sounds and achievements. onCoreMsg maps core messages to screen
 * changes, board actions, reward claims and ad callbacks. Progress is saved after each finished or
 * failed level and after each reward.
 */
package com.norletra.blocksbreaker;

import android.app.Activity;

import com.norletra.blocksbreaker.boards.BoardStorage;
import com.norletra.blocksbreaker.boards.def.BoardNormal;
import com.norletra.blocksbreaker.powerups.Powerup;
import com.norletra.blocksbreaker.powerups.PowerupsManager;
import com.norletra.blocksbreaker.rewards.RewardsManager;
import com.norletra.blocksbreaker.states.StateChargeCoins;
import com.norletra.blocksbreaker.states.StateChargePowerup;
import com.norletra.blocksbreaker.states.StateChooseLevel;
import com.norletra.blocksbreaker.states.StateChooseLevel2;
import com.norletra.blocksbreaker.states.StateChooseVariant;
import com.norletra.blocksbreaker.states.StateChooseWorld;
import com.norletra.blocksbreaker.states.StateChooseWorld2;
import com.norletra.blocksbreaker.states.StateLevelsDone;
import com.norletra.blocksbreaker.states.StateMainMenu;
import com.norletra.blocksbreaker.states.StateNextLevel;
import com.norletra.blocksbreaker.states.StatePlay;
import com.norletra.blocksbreaker.states.StateRewardDaily;
import com.norletra.blocksbreaker.states.StateRewardStarter;
import com.norletra.blocksbreaker.states.StateSplash;
import com.norletra.blocksbreaker.states.StateSplashLoading;
import com.norletra.blocksbreaker.states.StateTryAgain;
import com.norletra.blocksbreaker.variants.Variant;
import com.norletra.blocksbreaker.variants.VariantsManager;
import com.norletra.blocksbreaker.variants.World;
import com.norletra.blocksbreaker.wallet.WalletManager;
import com.norletra.core.Core;
import com.norletra.core.CoreMsg;
import com.norletra.core.CoreMsgListener;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;

import java.util.ArrayList;

public class GameManager implements CoreMsgListener {

	/**
	 * Values of mGameState, passed to each GameListener by notifyListeners; update and
	 * onTouchEvent act only while the state is STATE_LEVEL_STARTED.
	 */
	public static final int STATE_LEVEL_STARTED = 0;
	public static final int STATE_LEVEL_FINISHED = 1;
	public static final int STATE_LEVEL_FAILED = 2;
	public static final int STATE_GAME_FAILED = 3;
	public static final int STATE_GAME_FINISHED = 4;
	
	private static final String TAG = "GameManager";
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static GameManager mInstance;	
	private BoardNormal mBoard;
	private int mGameState;
	private ArrayList<GameListener> mListeners;
	private Player mPlayer;
	/**
	 * Fewest moves stored for the current level, or -1 when no record exists; checkGameStatus
	 * treats -1 as beaten by any move count.
	 */
	private int mMovesRecord;
	private boolean mIsOptionsMenu;
	private VariantsManager mVariantsManager;
	private PowerupsManager mPowerupsManager;
	private RewardsManager mRewardsManager;
	/**
	 * Height of the top background sprite plus a scaled margin of 8, set in loadAll; the board
	 * size and margin are derived from it.
	 */
	private int mTopBkgHeight = 0;
	
	// Achievements
	private int achievementAttemptsForCurrentLevel = 1;
	private int achievementPowerupsUsedThisLevel = 0;
	
	//counter for no ads session
	private int mNoAdsCounter = 0;

	private AdsManager mAdsManager;
	private WalletManager mWalletManager;
	
	/**
	 * Registers the instance for core messages at once, but the managers stay null until loadAll
	 * runs.
	 */
	private GameManager() {
		Debug.inf(this.getClass().getName(), "GameManager contructor");
		mAdsManager = null;
		mWalletManager = null;
		Core.addCoreMsgListener(this);
	}
	
	/**
	 * Synchronized so two threads can't both see null and build two managers.
	 */
	public synchronized static GameManager getInstance() {
		if(mInstance == null)
			mInstance = new GameManager();
		
		return mInstance;
	}
	
	/**
	 * Must run before any level method: it creates the listener list, and loadVariants needs
	 * mTopBkgHeight, so the sprite is measured first. initCurrentWorld then depends on the
	 * variants just loaded.
	 */
	public void loadAll() {
		mListeners = new ArrayList<>();
        mWalletManager = new WalletManager();
        mWalletManager.load();
        mRewardsManager = new RewardsManager();
        mRewardsManager.load();
		mTopBkgHeight = new Sprite(R.drawable.bkg_top_play, 0, 0).getHeight() + (int)Core.getScaled(8f);
		
		mPlayer = new Player();
		// -1 means no record is known until initLevel reads one from the world.
		mMovesRecord = -1;
		
		loadVariants();
        initCurrentWorld();
		loadPowerups();
	}
	
	public BoardNormal getBoard() {
		return mBoard;
	}
	
	/**
	 * Each of these ad and undo queries returns false while the backing object is null rather than
	 * failing.
	 */
	public boolean isUndoAvailable() {
		if(mBoard != null)
			return mBoard.isUndoAvailable();
		
		return false;
	}
	
	public boolean areAdsInitialized() {
		if(mAdsManager != null)
			return mAdsManager.isInitialized();
		return false;
	}
	
	public boolean isRewardAvailable() {
		if(mAdsManager != null)
			return mAdsManager.isRewardedAdReady();
		return false;
	}

	public boolean isRewardLoading() {
		if(mAdsManager != null)
			return mAdsManager.isRewardedAdLoading();
		return false;
	}

	public VariantsManager getVariantsManager() {
		return mVariantsManager;
	}

	public void setAdsManager(AdsManager adsManager) {
		mAdsManager = adsManager;
	}

	public AdsManager getAdsManager() {
		return mAdsManager;
	}

	public WalletManager getWalletManager() {
		return mWalletManager;
	}

	public RewardsManager getRewardsManager() {
		return mRewardsManager;
	}

	/**
	 * Loads only once: a second call returns at once and keeps the existing variants.
	 */
	private void loadVariants() {
		if(mVariantsManager != null)
			return;
		
		// The area left for the board after removing 1.4 times the top bar and 1.3 times the ad
		// height. Example: screen 1920, top bar 200, ad 100 gives 1920 − (280 + 130) = 1510.
		int wallHeight = Renderer.getHeight() - (int)((float)mTopBkgHeight * 1.4f + (float)Core.getAdHeight() * 1.3f);
		int boardWidth = Renderer.getWidth();
		int boardHeight = wallHeight;
		
		mVariantsManager = new VariantsManager();
		mVariantsManager.loadVariants(boardWidth, boardHeight);
	}

	public void initCurrentWorld() {
		getVariantsManager().getCurrentVariant().initCurrentWorld();
	}

	public void checkWorlds() {
		getVariantsManager().getCurrentVariant().checkWorlds();
	}

	public void checkWorldsForUnlock() {
		getVariantsManager().getCurrentVariant().checkWorldsForUnlock();
	}

	public World getUnlockingWorld() {
		return getVariantsManager().getCurrentVariant().getUnlockingWorld();
	}

	/**
	 * Reuses an existing manager, but always calls load again.
	 */
	private void loadPowerups() {
		if(mPowerupsManager == null)
			mPowerupsManager = new PowerupsManager();
		
		mPowerupsManager.load();
	}
	
	public PowerupsManager getPowerupsManager() {
		return mPowerupsManager;
	}

	public void deactivatePowerups() {
		if(mPowerupsManager != null)
			mPowerupsManager.deactivateAll();
	}

	/**
	 * Board first, since initPlayer reads the field count from mBoard; the attempt and powerup
	 * counters start over for the new level.
	 */
	public void restartGame(int levelNumber) {
        initCurrentWorld();
		GameConfig.getInstance().load();

		getCurrentWorld().getCurrentLevel().setNumber(levelNumber);
		getCurrentWorld().nextLevel();

        initBoard();
		initPlayer();
		initLevel();
		
		mBoard.startFieldsTransition();		
		achievementAttemptsForCurrentLevel = 1;
		achievementPowerupsUsedThisLevel = 0;
	}

	@SuppressWarnings("unused")
	private void activateAndDeactivate(Powerup powerup) {
		mPowerupsManager.activate(powerup);
    }

	/**
	 * Nothing advances unless a level is in progress, so a finished or failed level freezes the
	 * board until a level method restarts it.
	 */
	public void update() {
		if(mGameState == STATE_LEVEL_STARTED) {
			if(mBoard != null)
				mBoard.update();
			// checkGameStatus uses mBoard without a null check, so a board must exist whenever the
			// state is STATE_LEVEL_STARTED.
			checkGameStatus();
			
			getPowerupsManager().update();
		}
	}
	
	public void render() {
		if(mBoard != null)
			mBoard.render();
	}
	
	public boolean areMoreLevels() {
		return getCurrentWorld().areMoreLevels();
	}

	/**
	 * Ignores duplicates, and does nothing before loadAll has created the list.
	 */
	public void addListener(GameListener listener) {
		if(mListeners != null && !mListeners.contains(listener))
			mListeners.add(listener);
	}
	
	public void removeListener(GameListener listener) {
		if(mListeners != null)
			mListeners.remove(listener);
	}
	
	/**
	 * Sends the current mGameState, so callers set the state before calling this.
	 */
	private void notifyListeners() {
		if(mListeners != null) {
			for(GameListener listener : mListeners)
				listener.notify(this, mGameState);
		}
	}
	
	private void gameSavedSuccessNotify() {
		if(mListeners != null) {
			for(GameListener listener : mListeners)
				listener.gameSavedSuccess();
		}
	}
	
	private void gameSavedFailedNotify() {
		if(mListeners != null) {
			for(GameListener listener : mListeners)
				listener.gameSavedFailed();
		}		
	}
	
	private void gameLoadingSuccessNotify() {
		if(mListeners != null) {
			for(GameListener listener : mListeners)
				listener.gameLoadingSuccess();
		}		
	}
	
	private void gameLoadingFailedNotify() {
		if(mListeners != null) {
			for(GameListener listener : mListeners)
				listener.gameLoadingFailed();
		}		
	}
	
	public boolean isOptionsMenuEnabled() {
		return mIsOptionsMenu;
	}
	
	public void enableOptionsMenu() {
		mIsOptionsMenu = true;
	}
	
	public void disableOptionsMenu() {
		mIsOptionsMenu = false;
	}

	/**
	 * Returns true only when a move changed the board. Only events whose action equals 3 are
	 * handled; with an active powerup the tap goes to touchPowerup, otherwise to a plain touch.
	 */
	public boolean onTouchEvent(InputEvent event) {
		boolean moveMade = false;
		if(mGameState == STATE_LEVEL_STARTED) {
				if(event.getAction() == 3) {					
					if(mBoard != null) {
						Powerup powerup = mPowerupsManager.getActivePowerup();
						if(powerup == null) {
							moveMade = mBoard.touch(event.getX(), event.getY());
						}
						else {
							moveMade = mBoard.touchPowerup(event.getX(), event.getY(), powerup);
							if(moveMade) {
								// A powerup counts only when its move succeeded: the achievement,
								// the spend from the wallet and powerup.use all follow that check.
								achievementPowerupsUsedThisLevel++;
								Achievements.get(Core.getContext()).onPowerupUsed((Activity)Core.getContext(),
										Achievements.PowerupType.values()[powerup.getType() - 1]);
								getWalletManager().spendPowerup(powerup.getType());
								powerup.use();
								deactivatePowerups();
							}
						}
						
						// A tap that made no move still clears any armed powerup, so the player
						// has to choose it again.
						if(!moveMade)
							deactivatePowerups();
						
						if(moveMade) {
							// sound depends on the kind of particles the move produced
							int particlesType = mBoard.getParticlesType();
							switch(particlesType) {
							case 0:
								Resources.playSound(6, 0);
								break;
							case 1:
								Resources.playSound(7, 0);
								break;
							case 2:
								Resources.playSound(8, 0);
								break;
							default:
								break;
							}
							
							// Group size is the player's stored count minus the board's count
							// after the move, read before the player's count is refreshed below.
							// Example: 40 before and 33 after gives 7.
							if(powerup == null)
								Achievements.get(Core.getContext()).onGroupRemoved((Activity)Core.getContext(),
										mPlayer.getRemainedFields() - mBoard.getRemainedBlocks(), null);

							// The move counter and remaining blocks are refreshed here so
							// checkGameStatus sees the new values on the next update.
							mPlayer.updateMoves(1);
							mPlayer.setRemainedBlocks(mBoard.getRemainedBlocks());	
							
							mPowerupsManager.deactivateAll();
						}
					}
				}
			}
			
		return moveMade;
	}

	public void nextLevel() {
		// When no level follows, the game ends instead of building a board.
		if(!getCurrentWorld().isNextLevel()) {
			Debug.inf(TAG, "No more levels!");
			gameFinished();
		}
		else {
			Debug.inf(TAG, "Going to play: " + getCurrentWorld().getCurrentLevelId() + " level");
			// The world advances first, so initBoard and initLevel read the new level's size and
			// id.
			getCurrentWorld().nextLevel();
			
			initBoard();
			initLevel();
			initPlayer();
			
			mBoard.startFieldsTransition();
			achievementAttemptsForCurrentLevel = 1;
			achievementPowerupsUsedThisLevel = 0;
		}
	}

	public void skipLevel() {
		nextLevel();
	}
	
	/**
	 * Keeps the same board object and resets it, so the layout is played again; counts as another
	 * attempt.
	 */
	public void resetBoard() {
		initLevel();
		initPlayer();
		
		mBoard.reset();
		mBoard.startFieldsTransition();
		achievementAttemptsForCurrentLevel++;
		achievementPowerupsUsedThisLevel = 0;
	}
	
	/**
	 * Asks the world for a fresh level and builds a new board, but keeps the attempt count rising
	 * like a retry.
	 */
	public void newBoard() {
		getCurrentWorld().newLevel();
    	initBoard();
    	initLevel();
		initPlayer();
		
		mBoard.startFieldsTransition();
		achievementAttemptsForCurrentLevel++;
		achievementPowerupsUsedThisLevel = 0;
	}
	
	/**
	 * Setting STATE_LEVEL_STARTED first lets a failed or finished level go back into play; the
	 * player's move count goes down by one and the block count follows the board.
	 */
	public void undoMove() {
		mGameState = STATE_LEVEL_STARTED;
		mBoard.undo();
		mPlayer.setRemainedBlocks(mBoard.getRemainedBlocks());
		mPlayer.updateMoves(-1);
	}

	public Variant getCurrentVariant() {
		return getVariantsManager().getCurrentVariant();
	}

	public void setCurrentVariant(Variant variant) {
		getVariantsManager().setCurrentVariant(variant.getId());
	}

    public World getCurrentWorld() {
        return getCurrentVariant().getCurrentWorld();
    }

    public void setCurrentWorld(World world) {
        getCurrentVariant().setCurrentWorld(world);
    }

    public ArrayList<World> getWorlds() {
		return getCurrentVariant().getWorlds();
	}
	
	public Player getPlayer() {
		return mPlayer;
	}

	public int getState() {
		return mGameState;
	}

	/**
	 * Needs mBoard in place because the remaining count starts at the board's field count; moves
	 * start at 0.
	 */
	private void initPlayer() {
		mPlayer.setCurrentLevel(getCurrentWorld().getCurrentLevelId());
		mPlayer.setMoves(0);	
		mPlayer.setRemainedBlocks(mBoard.getFieldsCount());
	}
	
	/**
	 * Sets the state to started, loads the moves record and marks this level as the last one
	 * played. The world's max level is raised if this level is higher, then listeners are told.
	 */
	private void initLevel() {
		Debug.inf(TAG, "initLevel");
		mGameState = STATE_LEVEL_STARTED;
		mPlayer.setCurrentLevel(getCurrentWorld().getCurrentLevelId());
		mMovesRecord = getCurrentWorld().getMovesRecord(getCurrentWorld().getCurrentLevelId());
		getCurrentWorld().setLastLevel(getCurrentWorld().getCurrentLevelId());
		int maxLevel = getCurrentWorld().getMaxLevel();
		if(getCurrentWorld().getCurrentLevelId() > maxLevel)
			getCurrentWorld().setMaxLevel(getCurrentWorld().getCurrentLevelId());
		notifyListeners();
	}
	
	public int getMovesRecord() {
		return mMovesRecord;
	}

	private void checkGameStatus() {
		// Waits until particles stop, so a level is judged only after its last move has finished
		// playing out. A finished level is tested before a lack of moves, so a cleared board
		// doesn't count as failed.
		if(!mBoard.areParticlesActive() && true == isLevelFinished()) {
			// Stores a new record when it is lower or when none existed. Example: record 12 and 10
			// moves stores 10.
			if(mPlayer.getMoves() < mMovesRecord || 
					mMovesRecord == -1)
            {
                getCurrentWorld().setMovesRecord(getCurrentWorld().getCurrentLevelId(),	mPlayer.getMoves());
            }
			
			levelFinished();
		}
		else if(!mBoard.areParticlesActive() && 
				!mBoard.isMovePossible()) {
			Debug.inf(TAG, "Move is not possible!");
			levelFailed();
		}
	}
	
	private boolean isLevelFinished() {
		return getCurrentWorld().isLevelFinished(mBoard.isMovePossible(), mPlayer);
	}
	
	private void levelFinished() {
		Resources.playSound(4, 0);
		
		mGameState = STATE_LEVEL_FINISHED;

		// Coins are reset first, so a level without a new star reports zero coins earned.
		mPlayer.setReceivedCoins(0);

		if(mPlayer.getReceivedStar() != GameConfig.DEF_STAR_NONE) {
			int currentLevel = getCurrentWorld().getCurrentLevelId();
			// Coins are paid only the first time this star is reached on this level; the star is
			// marked as received either way.
			if(!getCurrentWorld().isStarReceived(currentLevel, mPlayer.getReceivedStar())) {
				int coins = getWalletManager().getCoinsStars(mPlayer.getReceivedStar());
				mPlayer.setReceivedCoins(coins);
				getWalletManager().charge(coins);
			}
			getCurrentWorld().setStarReceived(getCurrentWorld().getCurrentLevelId(),
					mPlayer.getReceivedStar(), true);

		}

		// Unlocks the next level only if it exists and is above the current max. Example: level 5
		// of 20 with max 5 sets max and last to 6; at level 20, 21 exceeds 20 and nothing changes.
		int nextLevel = getCurrentWorld().getCurrentLevelId() + 1;
		if(nextLevel <= getCurrentWorld().getMaxLevels() &&
				nextLevel > getCurrentWorld().getMaxLevel()) {
			getCurrentWorld().setMaxLevel(nextLevel);
			getCurrentWorld().setLastLevel(nextLevel);
		}

		// The world checks run before achievements so the count of unlocked worlds includes any
		// world opened by this win; the save then stores the coins just charged.
		checkWorldsForUnlock();
		checkWorlds();
		achievementsLevelCompleted();
		save();
		
		notifyListeners();
	}
	
	/**
	 * Hands the finished level and the worlds now unlocked to the achievements. Stars 1, 2 and 3
	 * are gold, silver and bronze. This version has no hard levels and no fail limit, so those
	 * fields take values that unlock nothing.
	 */
	private void achievementsLevelCompleted() {
		// Counts every unlocked world in the current variant and reports the total, not only the
		// newly opened one.
		Activity activity = (Activity)Core.getContext();
		int worldsUnlocked = 0;
		for(World world : getWorlds())
			if(world.isUnlocked())
				worldsUnlocked++;
		Achievements.get(activity).onWorldUnlocked(activity, worldsUnlocked);

		int star = mPlayer.getReceivedStar();
		// The level key joins variant, world and level ids with underscores. Stars map to rank
		// index 4 − star, or 0 with no star; star 1 gives index 3. Attempts are passed as retries
		// (attempts − 1) and as total attempts.
		Achievements.get(activity).onLevelCompleted(activity, new Achievements.LevelResult(
				getCurrentWorld().getVariantId() + "_" + getCurrentWorld().getId() + "_" + getCurrentWorld().getCurrentLevelId(),
				0, getCurrentWorld().getId(), true,
				Achievements.StarRank.values()[star == GameConfig.DEF_STAR_NONE ? 0 : 4 - star],
				achievementAttemptsForCurrentLevel - 1, achievementAttemptsForCurrentLevel,
				achievementPowerupsUsedThisLevel, false, !mBoard.isMovePossible(),
				mPlayer.getRemainedFields(), -2));
	}

	/**
	 * Sound and state are set before listeners are told, so they see STATE_LEVEL_FAILED.
	 */
	private void levelFailed() {
		Resources.playSound(5, 0);
		mGameState = STATE_LEVEL_FAILED;

		Achievements.get(Core.getContext()).onLevelFailed((Activity)Core.getContext());

		save();
		notifyListeners();
	}
	
	private void gameFinished() {
		Debug.inf(TAG, "Game finished!");
		Resources.playSound(4, 0);
		mGameState = STATE_GAME_FINISHED;
		
		checkWorlds();
		save();
		notifyListeners();
	}

	/**
	 * Each manager is checked for null, so this works even before loadAll.
	 */
	public void save() {
		if(mPowerupsManager != null)
			mPowerupsManager.save();
		if(mWalletManager != null)
			mWalletManager.save();
		if(getRewardsManager() != null)
			getRewardsManager().save();
	}
	
	private void initBoard() {
		// The margin is 1.4 times the top bar when ads are enabled and 1.0 times it otherwise; the
		// variable is then reused for the board height, using the same formula as loadVariants.
		int wallHeight = mTopBkgHeight;
		float marg = Core.areAdsEnabled() ? (float)wallHeight * 1.4f : (float)wallHeight * 1.0f;

		wallHeight = Renderer.getHeight() - (int)((float)mTopBkgHeight * 1.4f + (float)Core.getAdHeight() * 1.3f);
		int boardWidth = Renderer.getWidth();
		int boardHeight = wallHeight;

		// Rows, columns and field types come from the current level, so the world must already be
		// on the level to build.
		mBoard = getCurrentWorld().getBoard(
				getCurrentWorld().getCurrentLevel().getRows(),
				getCurrentWorld().getCurrentLevel().getCols(),
				boardWidth, boardHeight,
				getCurrentWorld().getCurrentLevel().getFieldsTypesCount(), 0, (int)marg);
	}
	
	/**
	 * Only a level in progress is saved; in any other state nothing is written and no listener is
	 * told.
	 */
	public void saveGame() {
		if(mGameState == STATE_LEVEL_STARTED) {
			BoardStorage storage = new BoardStorage(Core.getContext());
			boolean success = storage.save(getCurrentWorld(), mBoard,
					getCurrentWorld().getCurrentLevelId(), mPlayer.getMoves());
			
			if(success)
				gameSavedSuccessNotify();
			else
				gameSavedFailedNotify();
		}
	}
	
	/**
	 * The order matters: the world is reset and the saved level generated before the board is
	 * built from it. The stored field types go onto that board. The player is initialised
	 * afterwards, and the saved move count then replaces the 0 set by initPlayer.
	 */
	public void loadGame() {
		BoardStorage storage = new BoardStorage(Core.getContext());
		boolean success = storage.load();
		
		if(success) {
            initCurrentWorld();
			getCurrentWorld().generateLevel(storage.getLevelNumber());
			initBoard();
			initLevel();

			mBoard.setFieldsTypes(storage.getFieldsTypes(), storage.getRestoredFieldsTypes());
			initPlayer();
			
			mPlayer.setMoves(storage.getMoves());
			
			mBoard.startFieldsTransition();
			
			gameLoadingSuccessNotify();
		}
		else {
			Debug.err(TAG, "Problem with loading the last saved game!");
			gameLoadingFailedNotify();
		}
	}
	
	/**
	 * Returns to variant 0 before resetting the variants, and deletes any saved board so loadGame
	 * can't restore old progress.
	 */
	public void resetProgress() {
		getVariantsManager().setCurrentVariant(0);
		getVariantsManager().reset();
		BoardStorage storage = new BoardStorage(Core.getContext());
		if(storage.isGameSaved())
			storage.clean();
	}

	@Override
	public void onCoreMsg(CoreMsg msg) {
        switch(msg.getId())
        {
            case GameConfig.DEF_CORE_MSG_RUN_SPLASH_CONSENT:
                Core.changeState(new StateSplash());
                break;
            case GameConfig.DEF_CORE_MSG_RUN_SPLASH_LOADING:
                Core.changeState(new StateSplashLoading());
                break;
            case GameConfig.DEF_CORE_MSG_RUN_PLAY_LEVEL:
                // The body must be an Integer here; it is passed to StatePlay.
                Core.changeState(new StatePlay((Integer)msg.getBody()));
                Resources.playMusic(2, true);
                break;
            case GameConfig.DEF_CORE_MSG_RUN_MAIN_MENU:
                Core.changeState(new StateMainMenu());
                // The boolean body only decides whether music starts; the rewards update and the
                // reward popups run either way, with the starter reward taking priority over the
                // daily one.
                if((boolean)msg.getBody())
                    Resources.playMusic(1, true);

					getRewardsManager().update();

					if(getRewardsManager().isRewardStarterAvailable()) {
						Core.pushState(new StateRewardStarter());
					} else if(getRewardsManager().isRewardAvailable()) {
					Core.pushState(new StateRewardDaily());
				}
				break;

			case GameConfig.DEF_CORE_MSG_RUN_CHOOSE_VARIANT:
				Core.changeState(new StateChooseVariant());
				break;
			case GameConfig.DEF_CORE_MSG_RUN_CHOOSE_WORLD:
			    // The variant id picks the world screen; any other id leaves the state unchanged.
			    switch(getCurrentVariant().getId())
			    {
				    case GameConfig.DEF_VARIANT_1:
					    Core.changeState(new StateChooseWorld());
					    break;
				    case GameConfig.DEF_VARIANT_2:
					    Core.changeState(new StateChooseWorld2());
				        break;
			    }
			    break;
			case GameConfig.DEF_CORE_MSG_RUN_CHOOSE_LEVEL:
				switch(getCurrentVariant().getId())
			    {
				    case GameConfig.DEF_VARIANT_1:
				        Core.changeState(new StateChooseLevel());
				        break;
				    case GameConfig.DEF_VARIANT_2:
					    Core.changeState(new StateChooseLevel2());
				        break;
			    }
				break;
			case GameConfig.DEF_CORE_MSG_RUN_NEXT_LEVEL:
                Core.pushState(new StateNextLevel());
                break;
            case GameConfig.DEF_CORE_MSG_RUN_LEVEL_FAILED:
                Core.pushState(new StateTryAgain());
                break;
            case GameConfig.DEF_CORE_MSG_RUN_LEVELS_DONE:
                Core.pushState(new StateLevelsDone());
                break;
            case GameConfig.DEF_CORE_MSG_RUN_CHARGE_COINS:
                Core.pushState(new StateChargeCoins());
                break;
            case GameConfig.DEF_CORE_MSG_RUN_CHARGE_POWERUP:
                Core.pushState(new StateChargePowerup((int)msg.getBody()));
                break;
            case GameConfig.DEF_CORE_MSG_MENU_RETRY_LEVEL:
	            getInstance().resetBoard();
	            // popState returns non-zero on a problem; it is logged and the board action above
	            // still stands.
	            if(Core.popState() != 0)
		            Debug.err(getClass().getName(), "Problem with poping the state!");
            	break;
            case GameConfig.DEF_CORE_MSG_MENU_NEW_LEVEL:
	            getInstance().newBoard();
	            if(Core.popState() != 0)
		            Debug.err(getClass().getName(), "Problem with poping the state!");
                break;
            case GameConfig.DEF_CORE_MSG_MENU_NEXT_LEVEL:
	            getInstance().nextLevel();
	            if(Core.popState() != 0)
		            Debug.err(getClass().getName(), "Problem with poping the state!");
                break;
			case GameConfig.DEF_CORE_MSG_MENU_UNDO_MOVE:
				undoMove();
				if(Core.popState() != 0)
					Debug.err(getClass().getName(), "Problem with poping the state!");
				break;
            case GameConfig.DEF_CORE_MSG_NEW_BOARD:
                newBoard();
                break;
            case GameConfig.DEF_CORE_MSG_RESET_BOARD:
                resetBoard();
                break;
			case GameConfig.DEF_CORE_MSG_UNDO_MOVE:
				undoMove();
				break;
			case GameConfig.DEF_CORE_MSG_SAVE:
				saveGame();
                break;
            case GameConfig.DEF_CORE_MSG_REWARD_SKIP_LEVEL:
                // Skipping is allowed only on a finished or failed level; the result overlay is
                // popped first and the level then advances.
                if(getState() == GameManager.STATE_LEVEL_FAILED ||
                        getState() == GameManager.STATE_LEVEL_FINISHED) {
                    Core.popState();
                    skipLevel();
                }

                break;

			case GameConfig.DEF_CORE_MSG_REWARD_STARTER:
					getInstance().claimRewardStarter();
					Resources.playSound(9, 0);
					Core.popState();
				break;

			case GameConfig.DEF_CORE_MSG_REWARD_STARTER_CLOSE:
					getInstance().discardRewardStarter();
					Core.popState();
				break;

            case GameConfig.DEF_CORE_MSG_REWARD_DAILY:
                getInstance().claimReward();
                Resources.playSound(9, 0);
                Core.popState();
                break;

			case GameConfig.DEF_CORE_MSG_REWARD_DAILY_DOUBLE:
				claimRewardDouble();
				Resources.playSound(10, 0);
				Core.popState();
				break;

            case GameConfig.DEF_CORE_MSG_REWARD_DAILY_CLOSE:
                getInstance().discardReward();
                Core.popState();
                break;

			case GameConfig.DEF_CORE_MSG_REWARD_CHARGE_COINS:
				chargeCoins();
				Resources.playSound(9, 0);
				Core.popState();
				break;

			case GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_GRANTED:
				// Each ad callback is broadcast to every non-null state in the core's state list.
				for(GameState state : Core.getGameStates()) {
					if(state != null)
						state.onAdRewardedGranted();
				}
				break;

			case GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_FAILED_TO_LOAD:
				for(GameState state : Core.getGameStates()) {
					if(state != null)
						state.onAdRewardedFailedToLoad();
				}
				break;

			case GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_FAILED_TO_SHOW:
				for(GameState state : Core.getGameStates()) {
					if(state != null)
						state.onAdRewardedFailedToShow();
				}
				break;

			case GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_SHOWN:
				for(GameState state : Core.getGameStates()) {
					if(state != null)
						state.onAdRewardedShown();
				}
				break;

			case GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADED:
				for(GameState state : Core.getGameStates()) {
					if(state != null)
						state.onAdRewardedLoaded();
				}
				break;

			case GameConfig.DEF_CORE_MSG_AD_REWARDED_VIDEO_LOADING:
				for(GameState state : Core.getGameStates()) {
					if(state != null)
						state.onAdRewardedLoading();
				}
				break;

            default:
                break;
        }

    }

	/**
	 * Does nothing if no daily reward is due. The coins and the day are read before the rewards
	 * manager records the claim, then everything is saved.
	 */
	public void claimReward() {
		if(!getRewardsManager().isRewardAvailable())
			return;

		getWalletManager().charge(getRewardsManager().getCurrentCoins());
		Achievements.get(Core.getContext()).onDailyGiftClaimed((Activity)Core.getContext(),
				getRewardsManager().getDay(), false);
		getRewardsManager().claimReward();

		save();
	}

	/**
	 * Same as claimReward but pays the double amount and reports the claim as doubled.
	 */
	public void claimRewardDouble() {
		if(!getRewardsManager().isRewardAvailable())
			return;

		getWalletManager().charge(getRewardsManager().getCurrentCoinsDouble());
		Achievements.get(Core.getContext()).onDailyGiftClaimed((Activity)Core.getContext(),
				getRewardsManager().getDay(), true);
		getRewardsManager().claimReward();

		save();
	}

	/**
	 * Pays the amount from getCurrentCoins, the same call the daily reward uses.
	 */
	public void claimRewardStarter() {
		if(!getRewardsManager().isRewardStarterAvailable())
			return;

		getWalletManager().charge(getRewardsManager().getCurrentCoins());
		getRewardsManager().claimRewardStarter();

		save();
	}

	public void discardReward() {
		getRewardsManager().discardReward();

		save();
	}

	/**
	 * Uses the same discard as the daily reward.
	 */
	public void discardRewardStarter() {
		discardReward();
	}

	private void chargeCoins() {
		getWalletManager().charge(getCoinsForVideo());
		save();
	}

	public void chargePowerupPercentage(int index) {
	}

	/**
	 * Index 1 gives 100, 2 gives 50 and 3 gives 33; any other index gives 0.
	 */
	public int getChargePowerupPercentage(int index) {
		int charge = 0;
		switch(index) {
			case 1:
				charge = 100;
				break;
			case 2:
				charge = 50;
				break;
			case 3:
				charge = 33;
				break;
		}

		return charge;
	}

	/**
	 * A fixed amount from GameConfig, also paid by chargeCoins.
	 */
	public int getCoinsForVideo() {
		return GameConfig.DEF_COINS_CHARGE;
	}

	public int getNoAdsCounter() {
		return mNoAdsCounter;
	}

	public void nextNoAdCounter() {
		mNoAdsCounter++;
	}

	public void resetNoAdsCounter() {
		mNoAdsCounter = 0;
    }
}
