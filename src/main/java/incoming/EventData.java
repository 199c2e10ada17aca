package incoming;

// A frame from the game server: the EventType it is posted under, its type word and its JSON payload
public class EventData {
    public String event;
    public String type;
    public String payload;
}
