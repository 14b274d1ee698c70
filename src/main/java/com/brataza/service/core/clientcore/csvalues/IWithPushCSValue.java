package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: IWithPushCSValue</p>
 * <p>Description: This interface defines a Push-Value</p>
 */

public interface IWithPushCSValue {

    Modification getModification();

    public enum Modification {
        UNMODIFIED {
            @Override
            public String toString() {
                // A space rather than empty text keeps the marker one character wide, like the
                // other three.
                return " ";
            }
        }
        , MODIFIED {
            @Override
            public String toString() {
                return "*";
            }
        }
        , MODIFIED_INC {
            @Override
            public String toString() {
                return "I";
            }
        }
        , MODIFIED_DEC {
            @Override
            public String toString() {
                return "D";
            }
        };
    }
}
