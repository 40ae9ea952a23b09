/*
 * Screen world that exposes a Puzzles value through getPuzzles and otherwise relies on
 * whwScreenWorld. Its Builder runs the base build and then the world's own build hook, which is
 * empty here.
 */
package com.valratro.twentyfour.world;

import com.valratro.twentyfour.db.entities.Puzzles;

public class DefaultGameNoConnectionWorld extends whwScreenWorld {
    Puzzles puzzles;

    public Puzzles getPuzzles(){
        return puzzles;
    }

    protected DefaultGameNoConnectionWorld(){}

    protected void build(){

    }

    public static class Builder<
            WORLD extends DefaultGameNoConnectionWorld,
            BUILDER extends DefaultGameNoConnectionWorld.Builder<WORLD, BUILDER>
            > extends whwScreenWorld.Builder<WORLD, BUILDER>{

        public Builder(){
            // Subclasses pass their own instance through the protected constructor, which keeps
            // the unchecked cast to WORLD valid.
            this((WORLD)new DefaultGameNoConnectionWorld());
        }

        protected Builder(WORLD world){
            super(world);
        }

        @Override
        public WORLD build(){
            super.build();
            mWorld.build();
            return mWorld;
        }

        @Override
        BUILDER getThis() {
            return (BUILDER) this;
        }
    }
}
