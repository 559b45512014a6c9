/*
 * A Gson serializer for DWRowHashMap rows that registers itself once with DWGsonProvider when it
 * is constructed. Before writing, it moves every entry whose value is a List into one nested
 * "child" map. It then serializes a LinkedHashMap copy of the row through the context.
 */
package com.drarenor.app.dao.serializer;

import com.drarenor.app.container.exceptions.DWSingletonAlreadyExistsException;
import com.drarenor.app.data.DWRowHashMap;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DWRowHashMapSerializer implements JsonSerializer<DWRowHashMap>
{
    private static DWRowHashMapSerializer singleton;
    
    /**
     * A second construction throws DWSingletonAlreadyExistsException, so only one instance is ever
     * registered.
     */
    public DWRowHashMapSerializer()
    {
        if (DWRowHashMapSerializer.singleton != null)
        {
            throw new DWSingletonAlreadyExistsException(this);
        }
        
        DWRowHashMapSerializer.singleton = this;
        DWGsonProvider.registerTypeAdapter(DWRowHashMap.class, this);
    }
    
    @Override
    public JsonElement serialize(DWRowHashMap src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Collects only the entries whose value is a List. For example, {id:1, lines:[...]} gives
        // {lines:[...]}.
        Map<String, Object> childMap = src.entrySet().stream().filter(item -> item.getValue() instanceof List).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        
        if (childMap.size() > 0)
        {
            // The list entries are removed from src itself, so the caller's row changes as well.
            // {id:1, lines:[...]} becomes {id:1, child:{lines:[...]}}.
            childMap.entrySet().stream().forEach(item -> src.remove(item.getKey()));
            src.put("child", childMap);
        }
        
        // The context receives a LinkedHashMap rather than a DWRowHashMap, which is the type this
        // adapter is registered for, and insertion order is kept.
        HashMap<String, Object> cloneMap = new LinkedHashMap<String, Object>(src);
        
        return context.serialize(cloneMap);
    }
}
