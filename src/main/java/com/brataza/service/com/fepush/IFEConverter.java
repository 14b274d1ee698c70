package com.brataza.service.com.fepush;

import org.w3c.dom.Document;

/**
 * Service interface for converting DOM of a specific type to a business knowledge type.
 * Has to be given in service definition to convert business knowledge in terminal specific format.
 *
 * @param <T>  Type of business knowledge. Generally has also be defined in service definition.
 */
public interface IFEConverter<T> {

    /**
     * Converts raw DOM into business knowledge.
     *
     * @param raw  Document to convert, supposedly a reply for pushed login.
     * @return Created content, may be a collection of objects.
     */
    public T convert(Document raw);

}
