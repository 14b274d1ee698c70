package com.brataza.brokerage.startrader.gui.panels;

/**
 * Pairs an order field index with a modifier value.
 */

public class DisplaySetModifier {

        private int modifier;
        private int index;

        /**
         * The index comes first, the modifier second.
         */
        public DisplaySetModifier(int index, int mod) {
            modifier = mod;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public int getModifier() {
            return modifier;
        }

    }
