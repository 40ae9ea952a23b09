/*
 * Keeps the state of a 24-puzzle game: a pool of pending puzzles, the rows now shown, and score
 * and level counters. The Builder sets the pool or a load count, then build() fills the pool from
 * the database if none was given. AddTwentyFour moves the head of the pool into the shown rows
 * with its characters shuffled and its solution digits masked. RemoveTwentyFour drops the oldest
 * row. getMorePuzzles raises the level and refills the pool in the background, and isGameOver
 * checks the row limit.
 */
package com.valratro.twentyfour.world;

import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.db.entities.Puzzle;
import com.valratro.twentyfour.db.entities.Puzzle24v2;
import com.valratro.twentyfour.db.entities.Puzzles24v2;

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
import java.util.concurrent.atomic.AtomicInteger;

public class TwentyFourGameWorld extends whwScreenWorld {
    public static int MAXROWS = 6;
    protected Puzzles24v2 puzzle;
    protected List<Puzzle24v2> twentyFours = new ArrayList<>();
    /**
     * Number of puzzles that build() loads when no pool was supplied; Builder.Count must be called
     * before Builder.build for it to count.
     */
    protected int count = 10;
    protected AtomicInteger score = new AtomicInteger(0);
    protected AtomicInteger level = new AtomicInteger(0);
    /**
     * getMorePuzzles picks from this by level modulo its length (8), so level 8 wraps back to "0".
     */
    protected String[] availableLevels = {"0", "1", "10", "100", "1000", "10000", "100000", "1000000"};
    protected TwentyFourGameWorld() {
    }

    public Puzzles24v2 getPuzzle() {
        return puzzle;
    }

    public List<Puzzle24v2> getTwentyFours() {
        return twentyFours;
    }

    public AtomicInteger getScore() {
        return score;
    }

    public synchronized void setScore(AtomicInteger score) {
        this.score = score;
    }

    public synchronized void addScore() {
        this.score.addAndGet(1);
    }

    public AtomicInteger getLevel() {
        return level;
    }

    public void setLevel(AtomicInteger level) {
        this.level = level;
    }

    protected void build() {
        // Only when Builder.Puzzle was not called; a supplied pool is kept as it is.
        if (puzzle == null) {
            // No puzzle set was supplied,
            // so load a batch of 24s from the database
            List<Puzzle24v2> puzzles = new ArrayList<Puzzle24v2>();
            puzzles.addAll( TwentyFourAppContainer.getInstance().getSqliteDBH().getNewPuzzles(count) );

            this.puzzle = new Puzzles24v2(1, puzzles);
        }
    }

    protected int score(int level) {return level;}
    public void initPuzzle(Puzzle puzzle) {}
    public int getBonus(int score) { return score;}
    public synchronized Puzzle24v2 RemoveTwentyFour(){return twentyFours.remove(0);}

    public Puzzle24v2 AddTwentyFour() {
        // The pool must be non-null and non-empty here, so build() or getMorePuzzles must have
        // filled it first.
        Puzzle24v2 t24 = puzzle.getPuzzles().remove(0);
        // split("") yields one string per character, and the fixed-size list from asList still
        // lets shuffle reorder it in place.
        List<String> ans = Arrays.asList(t24.getPuzzle().split(""));
        Collections.shuffle(ans);
        StringBuilder sb = new StringBuilder();
        for (String s : ans ) {
            sb.append (s);
        }
        t24.setPuzzle(sb.toString());
        // Every digit in the solution becomes "?", for example "8/(3-8/3)" becomes "?/(?-?/?)".
        t24.setSolution(t24.getSolution().replaceAll("[0-9]","?"));
        twentyFours.add(t24);
        return t24;
    }

    /*
     Moves to the next level, loads more puzzles for it from the database on a background thread,
     adds them to the pending puzzles and then signals the subject on the main thread.
     */
    public void getMorePuzzles(PublishSubject<Long> subjectBus, Long EVENTTYPE, int count)
    {
        level.addAndGet(1);
        // The level is raised before it is read, so from level 0 this gives 1 and loads level "1";
        // at level 8 it gives 0.
        final int lvl = level.get() % availableLevels.length;
        Observable.fromCallable(new Callable<List<Puzzle24v2>>() {
                    @Override
                    public List<Puzzle24v2> call() throws Exception {
                        List<Puzzle24v2> puzzles = new ArrayList<Puzzle24v2>();
                        // This runs on an IO thread, and the count parameter here takes the place
                        // of the field of the same name.
                        puzzles.addAll( TwentyFourAppContainer.getInstance().getSqliteDBH().getNewPuzzles(count, availableLevels[lvl]) );
                        return puzzles;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<Puzzle24v2>>() {
                    @Override
                    public void onNext(List<Puzzle24v2> next)
                    {
                        // Add the puzzles to the list of puzzles to be processed
                        puzzle.Add(next);
                        // Call here to continue chain
                        if(subjectBus!=null)
                            subjectBus.onNext(EVENTTYPE);
                    }
                    @Override
                    public void onError(Throwable e) {}
                    @Override
                    public void onComplete() {
                    }
                });
    }

    public boolean isGameOver() {
        // game over once all rows are filled
        return (getTwentyFours().size() > MAXROWS-1);
    }
    public static class Builder <WORLD extends TwentyFourGameWorld, BUILDER extends Builder<WORLD, BUILDER>> extends whwScreenWorld.Builder<WORLD, BUILDER>
    {
        public Builder() {
            // The cast is unchecked, so a subclass that needs its own WORLD type should pass it
            // through the protected constructor.
            this((WORLD) new TwentyFourGameWorld());
        }

        protected Builder(WORLD world) {
            super(world);
        }
        public BUILDER Puzzle(final Puzzles24v2 puzzle)
        {
            mWorld.puzzle = puzzle;
            return getThis();
        }
        public BUILDER Count(final int count)
        {
            mWorld.count = count;
            return getThis();
        }
        @Override
        public WORLD build() {
            super.build();
            // The base builder runs first, then the world loads its default pool if Puzzle was not
            // set.
            mWorld.build();
            return mWorld;
        }
    }
}
