package unnamed;

/**
 * Base type of the payloads that screens hand to the controller with a command id.
 */
public class ActionEvent
{
}
