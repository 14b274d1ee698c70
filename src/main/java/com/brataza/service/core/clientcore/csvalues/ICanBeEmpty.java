package com.brataza.service.core.clientcore.csvalues;

/**
 * Redeclaring equals forces nothing, since Object supplies it. Implementations overriding equals
 * should also override hashCode to keep hash collections consistent.
 */
public interface ICanBeEmpty
{
    /**
     * <p>Returns <b>true</b> if the CSValue's value is empty.</p>
     *
     * @return <b>true</b> if the CSValue's value is empty.
     */
    public boolean isEmpty();

    /**
     * <p>Compares this <code>ICanBeEmpty</code> to the specified object.
     * The result is <code>true</code> if and only if the specified
     * object is also an <code>ICanBeEmpty</code> and classes
     * are compatible and are relevant fields have the same values.</p>
     *
     * @param   obj   the object to compare this <code>CSValue</code>
     *                against.
     * @return  <code>true</code> if the <code>ICanBeEmpty</code> are equal;
     *          <code>false</code> otherwise.
     */
    public boolean equals(Object obj);
}
