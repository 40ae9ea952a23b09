/*
 * Holds the current puzzle batch, a Puzzles24v2 set through the Builder, and the list of puzzles
 * already drawn from it. AddTwentyFour moves the head of the batch into twentyFours.
 * getMorePuzzles refills the batch from the app container's getSqliteDBH helper off the main
 * thread, replaces its contents on the main thread, and then emits the caller's token on a
 * PublishSubject so the caller knows the batch changed. Both need puzzle to be set before use.
 */
package com.valratro.twentyfour.world;

import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzles24v2;
import com.valratro.twentyfour.renderer.PuzzleTextures;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DefaultGameWorld extends whwScreenWorld {
	protected Puzzles24v2 puzzle;
	protected List<Puzzle24v2> twentyFours = new ArrayList<Puzzle24v2>();
	protected DefaultGameWorld(){}

	public Puzzles24v2 getPuzzle() {
		return puzzle;
	}

	public List<Puzzle24v2> getTwentyFours() {
		return twentyFours;
	}

	/**
	 * Adds the first puzzle to twentyFours, then removes and returns that same element; with an
	 * empty batch, get(0) throws IndexOutOfBoundsException.
	 */
	public Puzzle24v2 AddTwentyFour(){
		twentyFours.add(puzzle.getPuzzles().get(0));
		return puzzle.getPuzzles().remove(0);
	}

	public void getMorePuzzles(final PublishSubject<Long> ps, final Long l, final int count){
		Observable.fromCallable(new Callable<List<Puzzle24v2>>() {
			@Override
			public List<Puzzle24v2> call() throws Exception {
				List<Puzzle24v2> puzzles = new ArrayList<>();
				// Runs on the io scheduler; count is passed straight to getNewPuzzles.
				puzzles.addAll(TwentyFourAppContainer.getInstance().getSqliteDBH().getNewPuzzles(count));
				return puzzles;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<List<Puzzle24v2>>() {
					@Override
					public void onNext(List<Puzzle24v2> p) {
						System.out.print(p.toString());
						// Clearing before Add replaces the batch rather than appending to it, so
						// earlier undrawn puzzles are discarded.
						puzzle.getPuzzles().clear();
						puzzle.Add(p);
						// Emitted last, after the batch is in place, so subscribers of ps read the
						// new puzzles; on error nothing is emitted and the failure is only
						// printed.
						ps.onNext(l);

					}

					@Override
					public void onError(Throwable e) {
						System.out.print(e.getMessage());
					}

					@Override
					public void onComplete() {
						System.out.print("onComplete");
					}
				});
	}

	public void getMorePuzzles(final PuzzleTextures puzzleTextures, final PublishSubject<Long> ps, final Long l, final int count){
		Observable.fromCallable(new Callable<List<Puzzle24v2>>() {
			@Override
			public List<Puzzle24v2> call() throws Exception {
				List<Puzzle24v2> puzzles = new ArrayList<>();
				puzzles.addAll(TwentyFourAppContainer.getInstance().getSqliteDBH().getNewPuzzles(count));
				return puzzles;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<List<Puzzle24v2>>() {
					@Override
					public void onNext(List<Puzzle24v2> p) {
						System.out.print(p.toString());
						puzzle.getPuzzles().clear();
						puzzle.Add(p);
						// Textures are rebuilt from the new batch before ps fires, so subscribers
						// reacting to the token see updated textures.
						puzzleTextures.update(puzzle);
						ps.onNext(l);

					}

					@Override
					public void onError(Throwable e) {
						System.out.print(e.getMessage());
					}

					@Override
					public void onComplete() {
						System.out.print("onComplete");
					}
				});
	}

    protected void build(){

	}


	public static class Builder<
		WORLD extends DefaultGameWorld,
		BUILDER extends DefaultGameWorld.Builder<WORLD, BUILDER>
	> extends whwScreenWorld.Builder<WORLD, BUILDER> {
		public Builder() {
		   this((WORLD) new DefaultGameWorld());
		}		
		
		protected Builder(WORLD world) {
			super(world);
		}

		public BUILDER Puzzle(Puzzles24v2 puzzle){
			mWorld.puzzle = puzzle;
			return getThis();
		}

		@Override
		public WORLD build() {
			super.build();
			mWorld.build();
			return mWorld;
		}		
	}
}
