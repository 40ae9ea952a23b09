/*
 * Runs the state of a two-device number-puzzle match. A builder configures the world, and build()
 * resets its counters and flags. Puzzles move from the pending queue held in puzzle, through
 * AddTwentyFour, onto the visible rows in twentyFours, and off again through RemoveTwentyFour.
 * getMorePuzzles loads a batch from the local database on a background thread, scrambles each
 * puzzle and records it in scoresList; in game mode 1 it also sends the batch to the peer before
 * queueing it on the main thread. Completions, surrenders and the winner travel as GameDTO
 * messages: they are sent with DataSender and received by chatReceiver, which updates the shared
 * atomic counters and flags. hasPlayerWon sums the scores in scoresList, where a lower positive
 * total is better, then announces the result and builds the emoji animation.
 */
package com.valratro.twentyfour.world;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valratro.animations.JigsawsAnimation;
import com.valratro.opengl.framework.math.Rectangle;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.activities.HomeBaseActivity;
import com.valratro.twentyfour.assets.UnitTypeAssets;
import com.valratro.twentyfour.db.entities.Puzzle;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzles24v2;
import com.valratro.twentyfour.wifip2ps.TwentyFourTransferModelGenerator;
import com.valratro.wifidirect.model.ChatDTO;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.model.GameDTO;
import com.valratro.wifidirect.notification.NotificationToast;
import com.valratro.wifidirect.transfer.DataSender;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.utils.ConnectionUtils;
import com.valratro.wifidirect.utils.Utility;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TwentyFourGameWorld1v1 extends whwScreenWorld
{
	//region Members
	public static int MAXROWS = 6;	

    /**
     * Number of puzzles a player must solve; hasCompletedGame compares score against it, and the
     * remain getters subtract completions from it.
     */
    protected static int PUZZLES2COMPLETE = 10;	
	/**
	 * Queue of pending puzzles; AddTwentyFour takes from its head, while getMorePuzzles and peer
	 * data append to it. build() replaces null with an empty queue.
	 */
	protected Puzzles24v2 puzzle;
	/**
	 * Puzzles currently on screen, oldest first; RemoveTwentyFour always takes index 0.
	 */
	protected List<Puzzle24v2> twentyFours = new ArrayList<Puzzle24v2>();
	/**
	 * Starts at 10 in build() and grows by one for each puzzle removed from the rows.
	 */
	protected AtomicInteger currentSpeed;
	protected DeviceDTO deviceDTO;
	protected int count = 10;
	protected AtomicInteger score = new AtomicInteger(0);
	protected AtomicInteger level = new AtomicInteger(0);

    protected int gameMode;
	
    /**
     * Database level keys, picked by getMorePuzzles as level modulo the array length, so with
     * eight entries level 8 wraps back to the first key.
     */
    protected String[] availableLevels = {"0", "1", "10", "100", "1000", "10000", "100000", "1000000"};
	// Filled by the background puzzle fetch while the main and render threads read it.
	protected List<Puzzle24v2> scoresList = new CopyOnWriteArrayList<Puzzle24v2>();
	/**
	 * Counts and summed durations of solved puzzles for each side; the player values grow in
	 * sendAction and the opponent values when a game action arrives.
	 */
	protected AtomicInteger playerCompleted; 
	protected AtomicInteger opponentCompleted;
	protected AtomicLong playerCompletedTime; 
	protected AtomicLong opponentCompletedTime;
	protected int completed = 0;
	/**
	 * Set when the peer's surrender message arrives, and also by sendActionSurrender and
	 * sendActionCompleted; hasOppSurrendered reads it.
	 */
	protected AtomicBoolean oppSurrendered;
	protected AtomicBoolean oppCompleted;
	/**
	 * Null until a result is known; any non-null value, including an empty string, ends the game
	 * in isGameOver.
	 */
	protected String winner;
	protected JigsawsAnimation emoji;
    protected Rectangle emojiRect;
    //endregion

    //region Getters
	public Puzzles24v2 getPuzzle() 
	{
		return this.puzzle;
	}
	
	public List<Puzzle24v2> getTwentyFours() 
	{		
		return twentyFours;
	}
	
	public AtomicInteger getScore() 
	{
		return  this.score;
	}
	
	/**
	 * Replaces the counter object itself, so a caller still holding the reference returned earlier
	 * by getScore keeps the old counter.
	 */
	synchronized public void setScore(AtomicInteger score) 
	{
		this.score = score;
	}

	synchronized public void addScore() 
	{
		this.score.addAndGet(1);
	}
	
	public AtomicInteger getLevel() 
	{
		return  this.level;
	}
	
	public void setLevel(AtomicInteger level) 
	{
		this.level = level;
	}
	
	public AtomicInteger getCurrentSpeed() 
	{
		return currentSpeed;
	}
	
	/**
	 * Adds speed to the counter instead of replacing it, so setCurrentSpeed(2) on a value of 10
	 * leaves 12.
	 */
	public void setCurrentSpeed(int speed) 
	{	
		this.currentSpeed.addAndGet(speed);
	}
	
	public DeviceDTO getDeviceDTO() { return this.deviceDTO;}
    public BroadcastReceiver getChatReceiver() { return chatReceiver;
    }
    public int getGameMode() { return this.gameMode;
    }
	public AtomicInteger getPlayerCompleted() {return this.playerCompleted;}
	/**
	 * Returns 0 while nothing is completed, otherwise PUZZLES2COMPLETE minus completions; for
	 * example, 3 completed gives 7.
	 */
	public int getPlayerRemain() {
		if( this.playerCompleted.get() == 0)
			return  this.playerCompleted.get();
		else			
			return PUZZLES2COMPLETE - this.playerCompleted.get();
	}

	public AtomicInteger getOpponentCompleted() {return this.opponentCompleted;}
	/**
	 * Uses the same rule for the opponent's count.
	 */
	public int getOpponentRemain() {
		if( this.opponentCompleted.get() == 0)
			return  this.opponentCompleted.get();
		else		
			return  PUZZLES2COMPLETE - this.opponentCompleted.get();
	}
	public AtomicLong getOpponentCompletedTime() {return this.opponentCompletedTime;}
	public AtomicLong getPlayerCompletedTime() {return this.playerCompletedTime;}
	public List<Puzzle24v2> getScoresList() {return this.scoresList;}
	public AtomicBoolean hasOppCompleted() {return this.oppCompleted;}
	public String getWinner() {return this.winner;}
	public JigsawsAnimation getEmoji() {return this.emoji;}
	//endregion
	
	//region Constructor Builder

	/*********************
	 * B U I L D E R
	 *********************
	 */
	public static class Builder<WORLD extends TwentyFourGameWorld1v1, BUILDER extends Builder <WORLD,BUILDER>> extends whwScreenWorld.Builder<WORLD, BUILDER> 
	{
		public Builder() 
		{
			// The unchecked cast lets the no-argument constructor supply a base world for any
			// WORLD type argument.
			this((WORLD) new TwentyFourGameWorld1v1());
		}
		
		protected Builder(WORLD world) 
		{
			super(world);
		}
		

		public BUILDER Puzzle(Puzzles24v2 puzzle) 
		{
			mWorld.puzzle = puzzle;
			return getThis();
		}
		

		public BUILDER Count(int count) 
		{
			mWorld.count = count;
			return getThis();
		}

		public BUILDER DeviceDTO(DeviceDTO deviceDTO) 
		{
			mWorld.deviceDTO = deviceDTO;
			return getThis();
		}
        public BUILDER GameMode(int gameMode) 
        {
            mWorld.gameMode = gameMode;
            return getThis();
        }

		
		@Override
		public WORLD build() 
		{
			// Base fields are filled first; the world's own build() then reads the graphics width
			// through getGLGame().
			super.build();		
			mWorld.build();
			return mWorld;
		}
		
	}
	
	protected TwentyFourGameWorld1v1()
	{
		
	}
	
	/**
	 * Gives a new match fresh counters and flags and takes the device descriptor from the app
	 * container, overwriting any value set through the builder.
	 */
	protected void build()
	{
		deviceDTO = TwentyFourAppContainer.getInstance().getDeviceDTO();
		currentSpeed = new AtomicInteger(10);
		playerCompleted = new AtomicInteger(0);
		opponentCompleted = new AtomicInteger(0);
		playerCompletedTime = new AtomicLong(0);
		opponentCompletedTime = new AtomicLong(0);
		oppSurrendered = new AtomicBoolean(false);
		oppCompleted = new AtomicBoolean(false);
		// An absent puzzle set becomes an empty one, so AddTwentyFour and processGameData have a
		// list to work on.
		if (puzzle == null)
		{
			List<Puzzle24v2> puzzles = new ArrayList<Puzzle24v2>();			
			puzzle = new Puzzles24v2(1,puzzles);
		}		
		// The emoji box comes from the window width: for 800 px, x is -200 and y is 400, giving
		// Rectangle(-200, -200, 400, 400).
		int win_w =  getGLGame().getGLGraphics().getWidth();
		int x = -(win_w / 4);
		int y = (win_w / 4) * 2;
		emojiRect = new Rectangle(x, x, y, y);
	}
	
	//endregion

	//region Methods: DRILL

	/********************
	 * P U Z Z L E
	 ********************/
	synchronized public Puzzle24v2 RemoveTwentyFour()
	{	
		Puzzle24v2 puzzle;
		// Takes the oldest visible row, stamps its end time and raises currentSpeed by one; at
		// least one row must be present.
		puzzle = twentyFours.remove(0);
		puzzle.setEndTime();
		this.currentSpeed.addAndGet(1);
		return puzzle;
	}
	
	public Puzzle24v2 ShuffleTwentyFour(Puzzle24v2 puzzle24)
	{
		String delims = "";
		List<String> puzzleArray = Arrays.asList(puzzle24.getPuzzle().split(delims));
		Collections.shuffle(puzzleArray);
		
		StringBuilder sb = new StringBuilder();
		for (String s : puzzleArray) 
		{
		    sb.append(s);
		}
		
		puzzle24.setPuzzle(sb.toString());
		// Every digit in the solution becomes '?', so (4+2)*4 reads (?+?)*? while operators and
		// brackets remain.
		String solution = puzzle24.getSolution().replaceAll("[0-9]", "?" );
		puzzle24.setSolution(solution);
		return puzzle24;
	}

	public Puzzle24v2 AddTwentyFour()
	{
		List<Puzzle24v2> puzzles = this.puzzle.getPuzzles();
		Puzzle24v2 puzzle24 = puzzles.remove(0);
		puzzle24.setStartTime();
		twentyFours.add(puzzle24);
		return puzzle24;
	}



	public void getMorePuzzles(final PublishSubject<Long> subjectToNotify, final Long value, final int count)
	{
        // level is raised before it is used, so the first call reads availableLevels[1].
        level.addAndGet(1);

        final int lvl = level.get() % availableLevels.length;

		// The callable runs on an IO thread. It loads count puzzles for the chosen level,
		// scrambles them and records them in scoresList. In game mode 1 it also sends the same
		// batch to the peer, so both sides play identical puzzles.
		Observable<List<Puzzle24v2>> observable = Observable.fromCallable(new Callable<List<Puzzle24v2>>()
		{
            
			@Override
			public List<Puzzle24v2> call() throws Exception 
			{ 
				List<Puzzle24v2> puzzles = new ArrayList<Puzzle24v2>(); 
				
				  //Executing asynchronously
				Log.d("getMorePuzzles", "fromCallable");
				puzzles.addAll( TwentyFourAppContainer.getInstance().getSqliteDBH().getNewPuzzles(count, TwentyFourGameWorld1v1.this.availableLevels[lvl]));		    

				//Transform Puzzles
				for(Puzzle24v2 puzzle: puzzles)
				{
					ShuffleTwentyFour(puzzle);
				}

				addToScores(puzzles);

				if(TwentyFourGameWorld1v1.this.gameMode == 1)
                {
                    sendData(puzzles);
                }

				return puzzles; 
			} 
		});

		// Results arrive on the main thread. There the batch joins the pending queue, and
		// subjectToNotify, if given, receives value.
		observable.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new DisposableObserver<List<Puzzle24v2>>() 
		{
			@Override
			public void onNext(List<Puzzle24v2> puzzles) 
			{				
				Log.d("getMorePuzzles", "onNext");
				//Execution completed on mainThread
				TwentyFourGameWorld1v1.this.puzzle.Add(puzzles);
				if(subjectToNotify!=null) {
                    subjectToNotify.onNext(value);
                }
			}
	    
		    @Override
		    public void onError(Throwable e) {}
		    
		    @Override
		    public void onComplete() {}
		});
		
	}	
	
	protected int score(int points)
	{
			return points;
	}
	
	public boolean hasOppSurrendered() 
	{	
		return this.oppSurrendered.get();
	}
	
	/**
	 * Ends once the rows reach MAXROWS or a winner has been set.
	 */
	public boolean isGameOver()
	{
		if(getTwentyFours() == null) return false;
		
		return getTwentyFours().size() > MAXROWS - 1 || winner != null;
	}

	synchronized public void setWinner(String winner)
	{
		this.winner = winner;
	}
	
	//endregion
	
	//region Methods: NETWORK
	
	protected void sendData(List<Puzzle24v2> puzzles)
    {

		// Nothing is sent without a peer descriptor and a batch.
		if (deviceDTO == null || puzzles==null) 
		{
			return;
		}
		
		// The batch goes out as a game-data message addressed to the peer's ip and port. It
		// carries the local port, the stored "myip" address, a send timestamp, the JSON text and
		// the player name.
		GameDTO gameDTO = new GameDTO();	
		String json = Puzzle2Json(puzzles);
		
		gameDTO.setPort(ConnectionUtils.getPort(getGLGame()));
		gameDTO.setFromIP(Utility.getString(getGLGame(), "myip"));
		gameDTO.setLocalTimestamp(System.currentTimeMillis());
		gameDTO.setMessage(json);
		gameDTO.setSentBy(deviceDTO.getPlayerName());
		
		//prepare to send over network
		ITransferable model = TwentyFourTransferModelGenerator.generateGameDataTransferModel(gameDTO);
		DataSender.sendData(TwentyFourAppContainer.getInstance().getCurrentActivity(), deviceDTO.getIp(), deviceDTO.getPort(), model);

	}
	
	public void sendData(Puzzle24v2 puzzle24)
    {
		if (deviceDTO == null || puzzle24==null) 
		{
			return;
		}
		List<Puzzle24v2> puzzles =  new ArrayList<Puzzle24v2>();
		puzzles.add(puzzle24);
		 sendData(puzzles);
    }
	
	public void sendAction(Puzzle24v2 puzzle24)
    {

		if (deviceDTO == null || puzzle24==null) 
		{
			return;
		}
		
		if(scoresList.indexOf(puzzle24) == -1)
		{
			scoresList.add(puzzle24);
		}
		
		playerCompleted.getAndAdd(1);
        playerCompletedTime.getAndAdd(puzzle24.duration());

		
		GameDTO gameDTO = new GameDTO();
		String json = puzzle24.toString();
		
		gameDTO.setPort(ConnectionUtils.getPort(getGLGame()));
		gameDTO.setFromIP(Utility.getString(getGLGame(), "myip"));
		gameDTO.setLocalTimestamp(System.currentTimeMillis());
		gameDTO.setMessage(json);
		gameDTO.setSentBy(deviceDTO.getPlayerName());
		
		//prepare to send over network
		ITransferable model = TwentyFourTransferModelGenerator.generateGameActionTransferModel(gameDTO);
		DataSender.sendData(TwentyFourAppContainer.getInstance().getCurrentActivity(), deviceDTO.getIp(), deviceDTO.getPort(), model);
    }

    public void sendActionSurrender()
    {
        if (deviceDTO == null)
        {
            return;
        }

        this.oppSurrendered.set(true);
        // send surrender
        GameDTO gameDTO = new GameDTO();

        gameDTO.setPort(ConnectionUtils.getPort(getGLGame()));
        gameDTO.setFromIP(Utility.getString(getGLGame(), "myip"));
        gameDTO.setLocalTimestamp(System.currentTimeMillis());

        gameDTO.setSentBy(deviceDTO.getPlayerName());


        //prepare to send over network
        ITransferable model = TwentyFourTransferModelGenerator.generateGameActionSurrenderTransferModel(gameDTO);
        DataSender.sendData(TwentyFourAppContainer.getInstance().getCurrentActivity(), deviceDTO.getIp(), deviceDTO.getPort(), model);
    }

    public void sendActionCompleted()
    {
        if (deviceDTO == null)
        {
            return;
        }

        this.oppSurrendered.set(true);
		// send completed
        GameDTO gameDTO = new GameDTO();

        gameDTO.setPort(ConnectionUtils.getPort(getGLGame()));
        gameDTO.setFromIP(Utility.getString(getGLGame(), "myip"));
        gameDTO.setLocalTimestamp(System.currentTimeMillis());

        gameDTO.setSentBy(deviceDTO.getPlayerName());


        //prepare to send over network
        ITransferable model = TwentyFourTransferModelGenerator.generateGameActionCompletedTransferModel(gameDTO);
        DataSender.sendData(TwentyFourAppContainer.getInstance().getCurrentActivity(), deviceDTO.getIp(), deviceDTO.getPort(), model);
    }


	private String Puzzle2Json(List<Puzzle24v2> puzzles)
    {
		StringBuilder strJson = new StringBuilder();
		strJson.append("{\"pz\":[");

		for(int i=0; i< puzzles.size(); i++)
		{
			strJson.append(puzzles.get(i).toJson());
			strJson.append(',');
		}

		strJson.append("]}");
		return strJson.toString().replace(",]","]");
    }
	
	private List<Puzzle24v2> fromJson(String json)
    {
		List<Puzzle24v2> puzzles = new ArrayList<Puzzle24v2>();

		if(json==null) {return puzzles;}
		
		Puzzles24v2 puzzle = null;
		
		try
		{
			Gson gson = new GsonBuilder().create();
			puzzle = gson.fromJson(json, Puzzles24v2.class);
		}
		catch(Exception ex)
		{
			NotificationToast.showRedToast(getGLGame(), ex.getMessage());
		}
		
		if(puzzle == null) {return puzzles;}
		
		return puzzle.getPuzzles();
    }

	private void processGameData(List<Puzzle24v2> puzzles)
	{
		//Add Datafrom network
		if(puzzles != null)
		{
			// Locks the pending queue's own monitor while appending, so notifyAll can wake any
			// thread waiting on that list; the batch is also recorded in scoresList.
			synchronized (this.puzzle.getPuzzles()) 
			{
				this.puzzle.getPuzzles().addAll(puzzles);
				this.puzzle.getPuzzles().notifyAll();
				addToScores(puzzles);
			}
		}
	}
	
	private void processGameAction(Puzzle24v2 puzzle24)
	{
		if(puzzle24 != null)
		{
			//set opponent score	
			int index = scoresList.indexOf(puzzle24);				
			if(index != -1)
			{	
				scoresList.get(index).setOpponentScore(puzzle24.getPlayerScore());
			}
		}
	}
	
	public void processChatData(ChatDTO chatDTO) 
	{
		List<Puzzle24v2> puzzles = fromJson(chatDTO.getMessage());
		processGameData(puzzles);
	}
	
	private Puzzle24v2 fromJson2Puzzle24v2(String json)
	{
		if(json==null) return null;
		Gson gson = new GsonBuilder().create();
		return  gson.fromJson(json, Puzzle24v2.class);
	}

	private void ShowOppSurrendered() 
	{
		String resStr = getGLGame().getResources().getString(R.string.opp_surrendered);
		NotificationToast.showLongGreenToast(getGLGame(), resStr);
	}
	
	private void addToScores(List<Puzzle24v2> puzzles)
	{
		if (puzzles != null)
		{
			scoresList.addAll(puzzles);
		}
	}
	
	/**
	 * Dispatches broadcasts by their action string; each game message carries its GameDTO under
	 * "game_data_key".
	 */
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() 
	{
	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	    	String action = intent.getAction();			
			
	    	switch(action) 
	        {
	            case "game_data_received":
	                GameDTO gameDTO = (GameDTO) intent.getSerializableExtra("game_data_key");
	                List<Puzzle24v2> puzzles = fromJson(gameDTO.getMessage());
	                processGameData(puzzles);
	                break;
	                
	            case "game_action_received":
	            	GameDTO gameActionDTO = (GameDTO) intent.getSerializableExtra("game_data_key");
	                Puzzle24v2 puzzle24 = fromJson2Puzzle24v2(gameActionDTO.getMessage());
	                // The opponent counters rise before the score lookup, keeping the remain and
	                // time values in step with the peer's sendAction.
	                opponentCompleted.getAndAdd(1);
	                opponentCompletedTime.getAndAdd(puzzle24.duration());
	                processGameAction(puzzle24);
	                break;
	        
	            case "game_winner_received":
	            	GameDTO gameWinnerDTO = (GameDTO) intent.getSerializableExtra("game_data_key");
	                Log.d("chatReceiver", "[" + gameWinnerDTO.getMessage() + "]");
	            	// Colours, winner and emoji are updated in that order; setEmoji returns early
	            	// while winner is null, so it must follow setWinner.
	            	setScoresColor();
	            	setWinner(gameWinnerDTO.getMessage());
	            	setEmoji();
	            	break;
	            	
	            case "game_action_surrendered_received":	            
	            	oppSurrendered.set(true);
	            	ShowOppSurrendered();
	            	break;
	            
	            case "game_action_completed_received":
	                // opponent completed.
	                NotificationToast.showLongToast(TwentyFourGameWorld1v1.this.getGLGame(), "Player Completed!");
	                // The flag is set before hasPlayerWon, which decides the result and broadcasts
	                // it.
	                oppCompleted.getAndSet(true);
	                hasPlayerWon();
	                break;
	            
	        }
	    }
	};
	
	//endregion

    //region Helpers
	public boolean hasCompletedGame() 
	{
		// True once score reaches PUZZLES2COMPLETE, 10 by default.
		if( this.score.get() >= this.PUZZLES2COMPLETE)
			return true;
		
		return false;
	}
	
	public void setScoresColor()
	{
		for (Puzzle24v2 p24 : scoresList)
		{
			if(p24 == null) {continue;}
			
			if(p24.getPlayerScore()>0 && p24.getOpponentScore()> 0)			
			{  
				if(p24.getPlayerScore() < p24.getOpponentScore())
				{
					p24.setColor(UnitTypeAssets.GREENNUMBERS_OFFSET);
				}
				else if(p24.getOpponentScore() < p24.getPlayerScore())					
				{
					p24.setColor(UnitTypeAssets.REDNUMBERS_OFFSET);
				}
				else
				{
					p24.setColor(0);
				}
			}
			else if(p24.getPlayerScore()== 0)			
			{  
				if(p24.getOpponentScore()>0) 
					p24.setColor(UnitTypeAssets.REDNUMBERS_OFFSET);
				else
					p24.setColor(0);
			}
			else if(p24.getOpponentScore()== 0)			
			{  
				if(p24.getPlayerScore()>0) 
					p24.setColor(UnitTypeAssets.GREENNUMBERS_OFFSET);
				else 
					p24.setColor(0);
			}
		}
	}
	
	protected void setEmoji()
	{
		if(winner==null) return;
		
		// display message loser or winner
		int win_w =  getGLGame().getGLGraphics().getWidth();
		int x = -(win_w / 4);
		int y = (win_w / 4) * 2;
		Rectangle rowRect = new Rectangle(x, x, y, y);
		List<com.valratro.opengl.framework.gl.TextureRegion> emojiList;
		
		if(winner.equals(deviceDTO.getDeviceName()))	
		{
			emojiList = ((UnitTypeAssets) ((HomeBaseActivity) getGLGame()).getUnitTypeAsset()).getCrying();
		}
		else
		{
			emojiList = ((UnitTypeAssets) ((HomeBaseActivity) getGLGame()).getUnitTypeAsset()).getSmile();
		}
					
		// The animation uses the frames picked above, a 6 by 6 size and speed 0.1.
		this.emoji = new JigsawsAnimation.Builder<>()
											   .Texture(((HomeBaseActivity)getGLGame()).getUnitTypeAsset().getTexture())
											   .TextureRegions(emojiList)
											   .width(6)
											   .height(6)
			                                   .Rectangle(rowRect)
			                                   .speed(0.1f)
			                                   .build();
	}
	
	public void hasPlayerWon()
	{
		long plScore = 0;
		long opScore = 0;
	
		// Sums both sides' scores over every recorded puzzle, skipping null entries.
		for(Puzzle24v2 p24: scoresList)
		{
			
			if(p24 == null)continue;
			plScore += p24.getPlayerScore();
			opScore += p24.getOpponentScore();
		}
		
		setScoresColor();
		
		List<com.valratro.opengl.framework.gl.TextureRegion> emojiList;
		
        //send command to the other opponent
    	if(plScore < opScore && plScore > 0 && playerCompleted.get() >= opponentCompleted.get())
		{
			String me = new DeviceDTO().getDeviceName();
			sendGameWinner(me);
			setWinner(me);

			emojiList = ((UnitTypeAssets) ((HomeBaseActivity) getGLGame()).getUnitTypeAsset()).getSmile();
		}
    	else
    	{
			// Otherwise an empty winner string is sent and stored; because it is non-null, it
			// still ends the game in isGameOver.
			sendGameWinner("");
			setWinner("");

			emojiList = ((UnitTypeAssets) ((HomeBaseActivity) getGLGame()).getUnitTypeAsset()).getCrying();
    	}

		// display message loser or winner
		int win_w =  getGLGame().getGLGraphics().getWidth();
		int x = -(win_w / 4);
		int y = (win_w / 4) * 2;
		Rectangle rowRect = new Rectangle(x, x, y, y);
		
		this.emoji = new JigsawsAnimation.Builder<>()
											.Texture(((HomeBaseActivity)getGLGame()).getUnitTypeAsset().getTexture())
											.TextureRegions(emojiList)
											.width(6)
											.height(6)
	                                   		.Rectangle(rowRect)
	                                        .speed(0.1f)
	                                        .build();
	}
	
	public void sendGameWinner(String message)
	{
		 if (deviceDTO == null || puzzle==null) {return;}
		
			GameDTO gameDTO = new GameDTO();		
			
			gameDTO.setPort(ConnectionUtils.getPort(getGLGame()));
			gameDTO.setFromIP(Utility.getString(getGLGame(), "myip"));
			gameDTO.setLocalTimestamp(System.currentTimeMillis());
			gameDTO.setMessage(message);
			
			gameDTO.setSentBy(deviceDTO.getPlayerName());
			
			//prepare to send over network
			ITransferable model = TwentyFourTransferModelGenerator.generateGameWinnerTransferModel(gameDTO);
			DataSender.sendData(TwentyFourAppContainer.getInstance().getCurrentActivity(), deviceDTO.getIp(), deviceDTO.getPort(), model);
	}

	public int getBonus(int allPassed)
	{
		return allPassed;
	}
	
	public void initPuzzle(Puzzle puzzle) 
	{		
	}

	//endregion
}
