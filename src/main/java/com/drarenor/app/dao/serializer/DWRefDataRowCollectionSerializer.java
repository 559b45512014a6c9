/*
 * A Gson serializer for DWReferenceDataRowCollection. Its serialize method passes the whole
 * collection to the serialization context and returns the JSON element the context produces.
 */
package com.drarenor.app.dao.serializer;

import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWReferenceDataRowCollection;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DWRefDataRowCollectionSerializer implements JsonSerializer<DWReferenceDataRowCollection> {

    @Override
    public JsonElement serialize(DWReferenceDataRowCollection src, Type typeOfSrc, JsonSerializationContext context) {

        for(DWDataRow row : src){

        }


        return context.serialize(src);
    }
}
