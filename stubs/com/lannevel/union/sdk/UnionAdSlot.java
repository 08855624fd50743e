/* Stand-in for the maker's ad union SDK (not served by any registry): which ad slot to load. */
package com.lannevel.union.sdk;

public class UnionAdSlot {
    private final int slotId;
    private final int orientation;

    private UnionAdSlot(Builder builder) {
        slotId = builder.slotId;
        orientation = builder.orientation;
    }

    public int getSlotId() {
        return slotId;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private int slotId;
        private int orientation;

        public Builder setSlotId(int slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public UnionAdSlot build() {
            return new UnionAdSlot(this);
        }
    }
}
