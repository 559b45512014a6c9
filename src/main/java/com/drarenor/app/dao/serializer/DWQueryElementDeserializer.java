/*
 * A Gson adapter for the DWQueryElement type. When it is built, it records itself as the only
 * instance and registers with DWGsonProvider for that type. Serialization hands the object back to
 * the context under its runtime class. Deserialization chooses DWQueryCondition when the JSON
 * object has a joinOperator member, and DWQueryField otherwise.
 */
package com.drarenor.app.dao.serializer;

import com.drarenor.app.container.exceptions.DWSingletonAlreadyExistsException;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryElement;
import com.drarenor.app.dao.DWQueryField;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
* 依据是否含有joinOperator,将DWQueryElement反序列化为DWQueryCondition或DWQueryField
* */
public class DWQueryElementDeserializer implements JsonSerializer<DWQueryElement>, JsonDeserializer<DWQueryElement>
{
    private static DWQueryElementDeserializer singleton;
    
    /**
     * A second construction throws DWSingletonAlreadyExistsException before anything is
     * registered, so only the first instance is ever registered.
     */
    public DWQueryElementDeserializer()
    {
        if (DWQueryElementDeserializer.singleton != null)
        {
            throw new DWSingletonAlreadyExistsException(this);
        }
        
        DWQueryElementDeserializer.singleton = this;
        DWGsonProvider.registerTypeAdapter(DWQueryElement.class, this);
    }
    
    public JsonElement serialize(DWQueryElement src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Passing src.getClass() rather than typeOfSrc makes the context write the fields of the
        // concrete subclass.
        return context.serialize(src, src.getClass());
    }
    
    public DWQueryElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException
    {
        // getAsJsonObject throws for JSON arrays and primitives, so the input must be a JSON
        // object.
        JsonObject jsonObject = json.getAsJsonObject();
        // Only the presence of the member is checked, so a joinOperator whose value is null still
        // selects DWQueryCondition.
        boolean hasOperator = jsonObject.has("joinOperator");
        
        if (hasOperator)
        {
            return context.deserialize(jsonObject, DWQueryCondition.class);
        }
        else
        {
            return context.deserialize(jsonObject, DWQueryField.class);
        }
    }
}
